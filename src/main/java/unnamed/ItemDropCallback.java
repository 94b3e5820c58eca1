/*
 * Deferred callback that launches an ItemFlight for an item from the centre of a slot. Kind 0
 * casts the widget to a MenuPane and uses its item slot. Any other kind casts it to a Toolbar and
 * uses its active slot. The flight is added to the widget's parent, and nothing happens when that
 * parent, or the toolbar's active slot, is null.
 */
package unnamed;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.ItemFlight;
import at.solmerel.gate.ui.MenuPane;
import at.solmerel.gate.ui.Toolbar;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Node;

public final class ItemDropCallback implements Callback {
    public final int kind;
    public final Widget window;
    public final Item item;
    public final int dropPos;

    public ItemDropCallback(Widget window, Item item, int dropPos, int kind) {
        this.kind = kind;
        this.window = window;
        this.item = item;
        this.dropPos = dropPos;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        int dropPos = this.dropPos;
        Item item = this.item;
        Widget window = this.window;
        switch (kind) {
            case 0:
                MenuPane pane = (MenuPane) window;
                Widget slot = pane.itemSlot;
                if (pane.parent != null) {
                    // The centre is half the slot's size plus its position, so a 40×40 slot at
                    // (100, 20) starts the flight at (120, 40).
                    float x = slot.width / 2.0F + slot.posX;
                    float y = slot.height / 2.0F + slot.posY;
                    Node flight = new ItemFlight(item, dropPos, x, y);
                    pane.parent.add(flight);
                    // Only the menu-pane path assigns UiScene.uiView to the flight; the toolbar
                    // path assigns no view here.
                    flight.view = UiScene.uiView;
                }
                break;
            default:
                Toolbar toolbar = (Toolbar) window;
                Widget active = toolbar.activeSlot;
                // A toolbar may have no active slot, so both the parent and the slot must be
                // present before a flight is built.
                if (toolbar.parent != null && active != null) {
                    float x = active.width / 2.0F + active.posX;
                    float y = active.height / 2.0F + active.posY;
                    ItemFlight picked = new ItemFlight(item, dropPos, x, y);
                    toolbar.parent.add(picked);
                }
        }

    }
}
