/*
 * Scroll that acts on an inventory item the player chooses. activate identifies and uses up an
 * unknown scroll, then opens the picker only if some carried item passes canApply. Picking an item
 * calls applyToItem, which runs applyScroll and then finishReading. The showUI flag is true when
 * the scroll was unknown at reading time; it carries through the picker so that cancelling brings
 * up a confirmation dialog.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndOptions;

public abstract class InventoryScroll extends Parchment {

    public static final int BASE_INDEX = 0;

    // decides which items the picker offers
    public abstract boolean canApply(Item item);

    public abstract void applyScroll(Item item);

    /**
     * Returns null unless overridden; the picker passes this value on as its own picker class.
     */
    public Class getPickerClass() {
        return null;
    }

    public void applyToItem(Item item, boolean showUI) {
        // When showUI is false, the scroll was known at reading time and hasn't been detached yet;
        // it is detached here unless its identified flag is set.
        if (!showUI && !identified) {
            detach(Item.curUser);
        }

        applyScroll(item);
        finishReading();
    }

    public final void showItemPicker(boolean showUI) {
        GameScene.selectItem(new WndBag.ItemPicker() {
            @Override
            public boolean accepts(Item item) {
                return canApply(item);
            }

            @Override
            public Class getPickerClass() {
                return InventoryScroll.this.getPickerClass();
            }

            @Override
            public void select(Item item) {
                // Acts on the item currently in use, and does nothing if that item is not an
                // InventoryScroll.
                if (!(Item.curItem instanceof InventoryScroll)) {
                    return;
                }
                InventoryScroll scroll = (InventoryScroll) Item.curItem;

                if (item == null) {
                    // An unknown scroll is already used up, so cancelling asks for confirmation:
                    // yes (index 0) ends the reading with no effect, and no reopens the picker.
                    if (showUI) {
                        GameScene.show(new WndOptions(
                                new ItemSprite(scroll),
                                Messages.titleCase(scroll.name()),
                                Messages.get(scroll, "warning"),
                                new String[]{Messages.get(scroll, "yes"),
                                Messages.get(scroll, "no")}) {
                            @Override
                            public void onSelect(int index) {
                                if (index == 0) {
                                    scroll.finishReading();
                                } else {
                                    scroll.showItemPicker(showUI);
                                }
                            }
                        });
                    } else if (scroll.identified) {
                        // For a known scroll, cancelling ends the reading only when identified is
                        // set; otherwise nothing happens and the scroll stays in the inventory.
                        scroll.finishReading();
                    }
                    return;
                }

                scroll.applyToItem(item, showUI);
            }

            @Override
            public String getPrompt() {
                return Messages.get(InventoryScroll.this, "inv_title");
            }
        });
    }

    @Override
    public final void activate() {
        boolean known = isKnown();
        boolean showUI = !known;

        // An unknown scroll is identified before the scan and detached at once, so it is spent
        // even if no item is chosen.
        if (!known) {
            identify(true);
            detach(Item.curUser);
        }

        boolean appliable = false;
        for (Item item : Item.curUser.belongings) {
            if (canApply(item)) {
                appliable = true;
                break;
            }
        }

        // If no item fits, a known scroll whose identified flag is clear only logs a message and
        // costs no turn. Otherwise the reading ends at once, and the scroll is used up only if it
        // was detached above.
        if (appliable) {
            showItemPicker(showUI);
        } else if (known && !identified) {
            GLog.info(Messages.get(InventoryScroll.class, "nothing"));
        } else {
            finishReading();
        }
    }

}
