/*
 * Builds and runs the inventory window: a header with bag tabs, a title and a used/total counter,
 * a row of equipped items with placeholder stubs for empty slots, a grid of the shown bag's items,
 * and a bottom bar with gold, energy and crafting buttons. An optional ItemPicker turns the window
 * into a selector. Slot taps go through useItem, which hands an accepted item to the picker, and
 * the cancel paths report null once, guarded by closed. The static fields current and lastBag are
 * shared across windows, so opening one dismisses the previous one, and later windows reopen the
 * bag last shown. The key listener registered in the constructor is removed again in detach.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.bags.CraftingPouch;
import at.solmerel.gate.items.bags.DemonologistTome;
import at.solmerel.gate.items.bags.PotionBandolier;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.CraftButton;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.InventorySlot;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.RightClickMenu;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActionTask;
import unnamed.BagCallback;
import unnamed.Interpolator;

public class WndBag extends WndTabbed {
    /**
     * Callbacks that let a caller choose an item: accepts decides which slots stay enabled, select
     * receives the chosen item or null when the window is cancelled, and getPrompt replaces the
     * bag name as the title.
     */
    public static abstract class ItemPicker {
        public abstract void select(Item item);

        public abstract boolean accepts(Item item);

        public abstract String getPrompt();

        /**
         * A non-null class makes windowFor open the first of the hero's bags that is an instance
         * of it; the default null leaves the choice of bag to defaultWindow.
         */
        public Class getPickerClass() {
            return null;
        }
    }

    /**
     * Maps a bag class to its tab icon; insertion order matters because the constructor takes the
     * first entry whose class matches, falling back to the backpack icon.
     */
    public static final LinkedHashMap bagIcons = new LinkedHashMap();

    static {
        bagIcons.put(PotionBandolier.class, Icons.POTION_BANDOLIER);
        bagIcons.put(CraftingPouch.class, Icons.SEED_POUCH);
    }

    /**
     * Set once the picker has been told of a cancel, or when a tab switch replaces the window, so
     * that select(null) is not sent again from onCancel or the key listener.
     */
    public boolean closed;
    public final Bag bag;
    public final ItemPicker picker;
    public final Signal.Listener keyListener3;
    /**
     * Bags shown as tabs, in the hero's bag order and without any DemonologistTome; the tab index
     * passed to onTabChanged indexes into this list.
     */
    public final ArrayList bags = new ArrayList();

    public static WndBag windowFor(ItemPicker itemPicker) {
        Class pickerClass = itemPicker == null ? null : itemPicker.getPickerClass();
        if (pickerClass != null) {
            Iterator iterator = Run.instance.hero.belongings.getBags().iterator();
            while (iterator.hasNext()) {
                Bag bag = (Bag) iterator.next();
                // Belongings.Pack also needs an identity check, so a pack-type picker lands on the
                // hero's main backpack and not on another bag that is also an instance of that
                // class.
                if (pickerClass.isInstance(bag)
                        && (pickerClass != Belongings.Pack.class
                        || bag == Run.instance.hero.belongings.backpack)) {
                    return new WndBag(bag, itemPicker);
                }
            }
        }
        return defaultWindow(itemPicker);
    }

    public static WndBag defaultWindow(ItemPicker itemPicker) {
        Hero hero = Run.instance.hero;
        Bag bag = lastBag;
        // Falls back to the backpack when no bag has been shown yet or the last one has left the
        // hero's belongings.
        if (bag == null || hero == null || !hero.belongings.getBags().contains(bag)) {
            bag = hero.belongings.backpack;
        }
        return new WndBag(bag, itemPicker);
    }

    /**
     * The open bag window, if any; the constructor dismisses it so that only one bag window is
     * open at a time, and detach clears it.
     */
    public static WndBag current;

    /**
     * The bag shown most recently, which defaultWindow reuses.
     */
    public static Bag lastBag;

    /**
     * Returns the equipped item, or a placeholder for an empty slot with quantity 0 that is unique
     * and not droppable; type selects the stub's name.
     */
    public static Item orStub(EquipableItem equipableItem, int type) {
        if (equipableItem != null) {
            return equipableItem;
        }
        Stub stub = new Stub();
        stub.type = type;
        stub.quantity = 0;
        stub.unique = true;
        stub.droppable = false;
        return stub;
    }

    public static class Stub extends Item {
        // which slot the placeholder stands for: 1 and 3 weapons, 2 armor, others accessories
        public int type;

        @Override
        public final boolean isIdentified() {
            return true;
        }

        @Override
        public final String name() {
            // Types 1 and 3 share the weapon name, 2 is armor, 5 is bracelet and 6 is artifact;
            // any other value, such as 15 for the accessory slot, uses the generic name.
            int type = this.type;
            if (type != 1) {
                if (type == 2) {
                    return Messages.get(this, "armor_name");
                }
                if (type == 3) {
                    return Messages.get(this, "weapon_name");
                }
                if (type != 5) {
                    return type != 6 ? Messages.get(this, "name") : Messages.get(this, "artifact_name");
                }
                return Messages.get(this, "bracelet_name");
            }
            return Messages.get(this, "weapon_name");
        }

        @Override
        public final String description() {
            return null;
        }
    }

    public WndBag(Bag bag, ItemPicker itemPicker) {
        float top;
        // Dismissing the previous window first keeps a single bag window open; current and lastBag
        // then point at this one.
        Dialog currentScreen = current;
        if (currentScreen != null) {
            currentScreen.dismiss();
        }
        current = this;
        this.bag = bag;
        this.picker = itemPicker;
        lastBag = bag;
        Belongings belongings = Run.instance.hero.belongings;
        boolean wide = UiScene.landscape();
        int cols = wide ? 8 : 5;
        for (Bag b : belongings.getBags()) {
            if (!(b instanceof DemonologistTome)) {
                this.bags.add(b);
            }
        }
        boolean multiBag = this.bags.size() > 1;
        // bags that get their own tab are not shown as items
        ArrayList<Item> items = new ArrayList();
        Iterator iterator = bag.items.iterator();
        while (iterator.hasNext()) {
            Item item = (Item) iterator.next();
            // An item is kept only when it is not a bag, or when it is a bag without its own tab,
            // such as a DemonologistTome.
            if (!(item instanceof Bag) || !this.bags.contains(item)) {
                items.add(item);
            }
        }
        int capacity = bag.capacity();
        // Tab bags inside the backpack do not use visible slots: with capacity 20 and two tab bags
        // among 12 items, 10 items are listed and capacity becomes 18.
        if (bag == belongings.backpack) {
            capacity -= bag.items.size() - items.size();
        }
        // Items beyond capacity still get slots; rows round up and never drop below one, so 18
        // slots in 5 columns give 4 rows.
        int slotCount = Math.max(capacity, items.size());
        int rows = Math.max(1, (slotCount + cols - 1) / cols);
        View view = UiScene.uiView;
        float heightLimit = view.viewHeight - 4;
        float maxWidth = view.viewWidth - 18;
        int minSlotSize = wide ? 24 : 26;
        int slotSize = 28;
        // shrink the slots until the window fits the screen height
        for (int size = slotSize; size > minSlotSize; size--) {
            // Adds the header, the equipment row and the bottom bar around the grid; for example,
            // a multi-bag window with 4 rows at size 28 needs 30+10+28+4 + 29*4 + 17 = 205, so a
            // limit of 200 drops the size to 27, where 200 fits.
            int height = ((multiBag ? 30 : 16) + 10 + size + 4) + (size + 1) * rows + 17;
            if (!(height > heightLimit)) break;
            // The size stops at minSlotSize even if the window still does not fit.
            slotSize = size - 1;
        }
        // Next, the slots are narrowed, but not below 16, until 4 pixels of padding on each side
        // plus the 1-pixel gaps fit the screen width.
        while (slotSize > 16 && 4 + (cols - 1) + (cols * slotSize) + 4 > maxWidth) {
            slotSize--;
        }
        int innerWidth = (cols - 1) + (cols * slotSize);
        int width = innerWidth + 8;
        addCloseButton(4, width, null);

        if (multiBag) {
            top = 22.0f;
            // Each tab takes the icon of the first bagIcons class the bag is an instance of, or
            // else the backpack icon; the tab of the shown bag starts selected.
            Sprite[] tabIcons = new Sprite[this.bags.size()];
            int selected = 0;
            for (int index = 0; index < tabIcons.length; index++) {
                Bag tabBag = (Bag) this.bags.get(index);
                Icons icons = Icons.BACKPACK;
                Iterator it = bagIcons.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) it.next();
                    if (((Class) entry.getKey()).isInstance(tabBag)) {
                        icons = (Icons) entry.getValue();
                        break;
                    }
                }
                tabIcons[index] = Icons.get(icons);
                if (this.bags.get(index) == bag) {
                    selected = index;
                }
            }
            setTabs(tabIcons, selected, 4.0f, 4.0f, innerWidth - 18);
        } else {
            top = 4.0f;
        }

        int titleHeight = multiBag ? 12 : 16;
        int count = items.size();
        GlyphText countText = new GlyphText(count + "/" + slotCount, UiScene.font);
        // Switches to a second color once count reaches slotCount.
        countText.setColorHex(count >= slotCount ? 16737894 : 11184810);
        // Right-aligned at innerWidth + 4 when tabs are shown, or 18 pixels further left without
        // them.
        countText.posX = (multiBag ? innerWidth + 4 : innerWidth - 14) - countText.getScaledWidth();
        countText.posY = Interpolator.centerY(titleHeight, countText.font.lineHeight, 2.0f, top);
        UiScene.align(countText);
        add(countText);
        String title = itemPicker != null ? itemPicker.getPrompt() : Messages.capitalize(bag.name());
        WrappedText titleText = UiScene.createText(9, title);
        titleText.setColor(16777028);
        titleText.resetHighlight();
        titleText.setMaxWidth(Integer.MAX_VALUE);
        // fall back to a smaller font if the title runs into the counter
        if (titleText.width > ((int) ((countText.posX - 4.0f) - 3.0f))) {
            titleText = UiScene.createText(7, title);
            titleText.setColor(16777028);
            titleText.resetHighlight();
            // The smaller title is limited to the width between x 4 and 3 pixels before the
            // counter.
            titleText.setMaxWidth((int) ((countText.posX - 4.0f) - 3.0f));
        }
        float titleY = (titleHeight - titleText.height) / 2.0f + top - 1.0f;
        titleText.setPosition(4.0f, titleY);
        UiScene.align(titleText);
        add(titleText);
        float equipY = top + (titleHeight + 2);
        ArrayList<Item> equipped = new ArrayList<>();
        // Five fixed equipment slots, with stubs where they are empty, plus the second weapon only
        // when one is held, so the row has 5 or 6 cells.
        equipped.add(orStub(belongings.getMainWeapon(), 1));
        equipped.add(orStub(belongings.getArmor(), 2));
        equipped.add(orStub(belongings.getArtifact(), 6));
        equipped.add(orStub(belongings.getAccessory(), 15));
        equipped.add(orStub(belongings.getBracelet(), 5));
        if (belongings.getSecondWeapon() != null) {
            equipped.add(belongings.getSecondWeapon());
        }
        // Splits innerWidth among the cells with 1-pixel gaps: a width of 144 with 5 cells gives
        // (144 - 4) / 5 = 28 per cell.
        float equipWidth = (float) (innerWidth - (equipped.size() - 1)) / equipped.size();
        for (int index = 0; index < equipped.size(); index++) {
            Widget slot = createSlot(equipped.get(index));
            slot.setBounds((equipWidth + 1.0f) * index + 4.0f, equipY, equipWidth, slotSize);
            add(slot);
        }
        float dividerY = equipY + (slotSize + 3);
        Visual divider = new Swatch(innerWidth, 1.0f, 1610612736);
        divider.posX = 4.0f;
        divider.posY = dividerY - 2.0f;
        add(divider);
        float gridY = dividerY + 1.0f;
        Widget grid = new Widget();
        int slotTotal = rows * cols;
        for (int index = 0; index < slotTotal; index++) {
            Item item = index < items.size() ? items.get(index) : null;
            // Cells past slotCount in the last row stay blank: 18 slots on a 5x4 grid create 18
            // widgets and leave two cells empty.
            if (item != null || index < slotCount) {
                Widget slot = createSlot(item);
                slot.setBounds((index % cols) * (slotSize + 1), ((slotSize + 1) * (index / cols)), slotSize, slotSize);
                grid.add(slot);
            }
        }
        float gridHeight = ((slotSize + 1) * rows) - 1;
        // Leaves room for the bottom bar and padding, but always allows at least one slot row.
        float maxGridHeight = Math.max(slotSize, heightLimit - gridY - 4.0f - 17.0f);
        grid.setSize(innerWidth, gridHeight);
        float visibleHeight = Math.min(gridHeight, maxGridHeight);
        // A grid taller than the room left is wrapped in a PagePane of the visible height;
        // otherwise its slots are placed directly in the window.
        if (visibleHeight < gridHeight) {
            Widget pagePane = new PagePane(grid);
            add(pagePane);
            pagePane.setBounds(4.0f, gridY, innerWidth + 3, visibleHeight);
        } else {
            // everything fits, so move the slots straight into the window
            ArrayList list = new ArrayList(grid.children);
            Iterator childIterator = list.iterator();
            while (childIterator.hasNext()) {
                Node next = (Node) childIterator.next();
                if (next instanceof Widget) {
                    Widget child = (Widget) next;
                    // Looping over the copy keeps iteration valid while removeNode changes
                    // grid.children; the offset turns grid coordinates into window coordinates.
                    grid.removeNode(child);
                    child.setPosition(child.posX + 4.0f, child.posY + gridY);
                    add(child);
                }
            }
        }
        float bottomY = visibleHeight + 3.0f + gridY;
        Sprite coin = Icons.get(Icons.COIN_SML);
        coin.posX = 4.0f;
        coin.posY = Interpolator.placeY(coin, 14.0f, 2.0f, bottomY);
        add(coin);
        GlyphText goldText = new GlyphText(Integer.toString(Run.instance.gold), UiScene.font);
        goldText.posX = coin.posX + coin.getScaledWidth() + 2.0f;
        goldText.posY = Interpolator.centerY(14.0f, goldText.font.lineHeight, 2.0f, bottomY);
        UiScene.align(goldText);
        add(goldText);
        Visual energyIcon = Icons.get(Icons.ENERGY_SML);
        energyIcon.posX = goldText.posX + goldText.getScaledWidth() + 6.0f;
        energyIcon.posY = coin.posY;
        add(energyIcon);
        GlyphText energyText = new GlyphText(Integer.toString(Run.instance.energy), UiScene.font);
        energyText.posX = energyIcon.posX + energyIcon.getScaledWidth() + 2.0f;
        energyText.posY = goldText.posY;
        UiScene.align(energyText);
        add(energyText);
        // Crafting buttons appear only in the game scene, and only when no picker is active.
        if (Game.currentStage instanceof GameScene && itemPicker == null) {
            float buttonRight = innerWidth + 4;
            CraftButton craftButton = new CraftButton(6, Messages.get(JournalScene.class, "tab_crafting")) {
                @Override
                public final void onTap() {
                    // Any warning from Loadout.craftWarning is logged and blocks the scene change.
                    String warn = Loadout.craftWarning();
                    if (warn != null) {
                        GLog.warn(Messages.get(WndBag.class, warn));
                        return;
                    }
                    WndBag.this.dismiss();
                    Game.requestScene(CraftingScene.class, null);
                }
            };
            craftButton.setBounds(buttonRight - 46.0f, bottomY, 46.0f, 14.0f);
            add(craftButton);
            if (Loadout.SystemSkill.CRAFTSMAN.isEquipped()) {
                RedButton redButton = new RedButton(6, "") {
                    @Override
                    public final void onTap() {
                        String warn = Loadout.craftWarning();
                        // Unlike the craft button, the enchant button accepts the craft_table
                        // warning and blocks only on other warnings.
                        if (warn != null && !"craft_table".equals(warn)) {
                            GLog.warn(Messages.get(WndBag.class, warn));
                            return;
                        }
                        WndBag.this.dismiss();
                        GameScene.show(new WndEnchant());
                    }
                };
                redButton.setIcon(Icons.get(Icons.TALENT));
                // Sits 1 pixel to the left of the 46-pixel craft button.
                redButton.setBounds((buttonRight - 46.0f) - 1.0f - 20.0f, bottomY, 20.0f, 14.0f);
                add(redButton);
            }
        }
        // The height covers the 14-pixel bottom bar plus 4 pixels of padding below it.
        setExtraSize(width, (int) Math.ceil(bottomY + 14.0f + 4.0f));
        this.keyListener3 = new Signal.Listener<KeyEvent>() {
            @Override
            public final boolean handle(KeyEvent event) {
                // Handles only a pressed key bound to CANCEL while the window is visible;
                // returning true consumes the event, and returning false leaves it to other
                // listeners.
                if (WndBag.this.visible && event.pressed && KeyBindings.getAction(event.keyCode) == GateAction.CANCEL) {
                    if (WndBag.this.picker != null && !WndBag.this.closed) {
                        WndBag.this.closed = true;
                        WndBag.this.picker.select(null);
                    }
                    WndBag.this.dismiss();
                    return true;
                }
                return false;
            }
        };
        // The listener is registered globally, so detach must remove it.
        KeyEvent.addListener(keyListener3);
    }

    @Override
    public final void onCancel() {
        ItemPicker itemPicker = this.picker;
        // Reports the cancel to the picker once, then closes the window.
        if (itemPicker != null && !this.closed) {
            this.closed = true;
            itemPicker.select(null);
        }
        dismiss();
    }

    @Override
    public final void onTabChanged(int index) {
        Bag bag = (Bag) this.bags.get(index);
        // Marking the window closed stops its cancel paths from sending select(null); a
        // BagCallback carrying this window and the chosen bag is then queued on the game thread.
        this.closed = true;
        dismiss();
        Game.runOnGameThread(new BagCallback(9, this, bag));
    }

    public final void useItem(Item item) {
        // Empty cells and stubs do nothing; an item the hero no longer holds, other than the shown
        // bag itself, just closes the window.
        if (item == null || (item instanceof Stub)) {
            return;
        }
        if (!canAccess(item)) {
            dismiss();
            return;
        }
        ItemPicker itemPicker = this.picker;
        if (itemPicker != null) {
            // The window is dismissed before select runs; items the picker rejects are ignored and
            // the window stays open.
            if (itemPicker.accepts(item)) {
                dismiss();
                itemPicker.select(item);
                return;
            }
            return;
        }
        // Without a picker, a tap opens the item's action window.
        GameScene.show(new WndUseItem(this, item));
    }

    public final boolean canAccess(Item item) {
        Hero hero = Run.instance.hero;
        // False when there is no hero.
        return hero != null && (hero.belongings.contains(item) || item == this.bag);
    }

    @Override
    public final void detach() {
        super.detach();
        // Clears current only if it still refers to this window, so a newer window that has
        // already taken its place stays registered.
        if (current == this) {
            current = null;
        }
        KeyEvent.removeListener(this.keyListener3);
    }

    public final InventorySlot createSlot(Item item) {
        InventorySlot inventorySlot = new InventorySlot(item) {
            @Override
            public final void onTap() {
                WndBag.this.useItem(this.item);
            }

            @Override
            public final void onSecondaryTap() {
                // With a picker, a secondary tap acts as a normal tap; otherwise it puts a
                // right-click menu for the item in front.
                Item item = this.item;
                if (item == null || (item instanceof Stub) || !WndBag.this.canAccess(item)) {
                    return;
                }
                if (WndBag.this.picker != null) {
                    WndBag.this.useItem(item);
                } else {
                    Game.currentStage.layer.addToFront(new RightClickMenu(item, Run.instance.hero));
                }
            }

            @Override
            public final boolean isHoldTriggered() {
                // Returns true when the hold is handled: with a picker it shows the item's info,
                // and otherwise an item with a non-null actions list is offered for quickslot
                // assignment.
                Item item = this.item;
                if (item == null || (item instanceof Stub) || !WndBag.this.canAccess(item)) {
                    return false;
                }
                if (WndBag.this.picker != null) {
                    GameScene.show(new WndInfoItem(item));
                    return true;
                } else if (item.actions(Run.instance.hero) == null) {
                    return false;
                } else {
                    QuickSlotButton.assign(item, new ActionTask(22, WndBag.this));
                    return true;
                }
            }
        };
        ItemPicker itemPicker = this.picker;
        if (item == null || (item instanceof Stub)) {
            // Empty cells stay enabled, while stubs are enabled only without a picker and are
            // drawn faded; neither kind of cell is active.
            inventorySlot.setEnabled(item == null || itemPicker == null);
            inventorySlot.setAlpha(item == null ? 1.0f : 0.45f);
            inventorySlot.active = false;
            return inventorySlot;
        }
        // With a picker, items it does not accept are disabled.
        if (itemPicker != null && !itemPicker.accepts(item)) {
            inventorySlot.setEnabled(false);
        }
        return inventorySlot;
    }
}
