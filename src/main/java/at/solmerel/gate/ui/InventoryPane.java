/*
 * Shows the hero's equipped items and the contents of one bag, and sends taps on them to item use,
 * quick use, a context menu or an active item picker. The constructor builds every widget,
 * registers key and pointer listeners that cancel picking, and then calls refresh. refresh reads
 * the hero's belongings, rebuilds the bag tabs and content slots, and ends in layout. Static
 * fields (current, selectedBag, needsRebuild, quickItem) are shared with the slots: a bag tab only
 * sets needsRebuild, and the next update performs the refresh. The listeners are unregistered only
 * in detach.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndInfoItem;
import at.solmerel.gate.windows.WndUseItem;

import java.util.ArrayList;

// Equipment and bag pane. The left side holds six equipped-item slots, the
// gold/energy counters and the crafting button; the right side holds a row of
// bag tabs and a scrolling 5-column grid of the selected bag's contents.
public class InventoryPane extends Widget {

    // The most recently created pane.
    public static InventoryPane current;
    // The last bag selected, so a rebuilt pane keeps the same bag open.
    public static Bag selectedBag;

    /**
     * Both panels are stretched over the whole pane by layout.
     */
    public final Panel9 topPanel;
    public final Panel9 bottomPanel;
    // Keyboard + click listeners installed while this pane is alive.
    public final Signal.Listener<KeyEvent> keyListener;
    public final Signal.Listener<PointerEvent> pointerListener;

    public InventoryPane() {
        current = this;

        // Pane-wide globals are published first, so the listeners and slots created below can
        // reach this pane through current.
        topPanel = Chrome.getPanel(Chrome.Kind.TOAST);
        add(topPanel);

        bottomPanel = Chrome.getPanel(Chrome.Kind.TOAST);
        add(bottomPanel);

        // Six slots, one for each item that refresh reads from the belongings.
        for (int i = 0; i < 6; i++) {
            PaneSlot slot = new PaneSlot();
            paneSlots.add(slot);
            add(slot);
        }

        coinIcon = Icons.get(Icons.COIN_SML);
        add(coinIcon);

        goldText = new GlyphText(UiScene.font);
        goldText.outline = true;
        add(goldText);

        energyIcon = Icons.get(Icons.ENERGY_SML);
        add(energyIcon);

        energyText = new GlyphText(UiScene.font);
        energyText.outline = true;
        add(energyText);

        // Shares the gold/energy row; hidden by default.
        descriptionText = UiScene.createText(6, "");
        descriptionText.setMaxWidth(85);
        descriptionText.drawable = false;
        add(descriptionText);

        // Left-panel crafting entry point.
        craftButton = new CraftButton(7, Messages.get(JournalScene.class, "tab_crafting")) {
            @Override
            public final void onClick() {
                String warning = Loadout.craftWarning();
                if (warning != null) {
                    GLog.show(Messages.get(WndBag.class, warning));
                } else {
                    Game.requestScene(CraftingScene.class, null);
                }
            }
        };
        add(craftButton);

        // Scrollable grid of the selected bag's contents.
        scrollPane = new ScrollPane(contentArea);
        add(scrollPane);

        // Keyboard shortcuts cancel a picker only when they don't belong to a
        // bag shortcut.
        keyListener = new Signal.Listener<KeyEvent>() {
            @Override
            public boolean handle(KeyEvent key) {
                // Only presses count while a picker is active. Returning false leaves the key for
                // other listeners, so the bag shortcut still switches bags.
                if (SlotHub.picker != null && key.pressed) {
                    GameAction action = KeyBindings.getAction(key.code);
                    if (action != GateAction.BAG_1
                        && action != GateAction.BAG_2
                        && action != GateAction.BAG_3
                        && action != GateAction.BAG_4
                        && action != GateAction.BAG_5) {
                        cancelPicking();
                    }
                }
                return false;
            }
        };
        KeyEvent.addListener(keyListener);

        // A click outside the pane cancels picking.
        pointerListener = new Signal.Listener<PointerEvent>() {
            @Override
            public boolean handle(PointerEvent event) {
                // The pointer position is converted into this pane's view coordinates before the
                // bounds test. A hidden (non-drawable) pane never cancels.
                if (SlotHub.picker == null || event.type != PointerEvent.Type.DOWN) return false;
                InventoryPane pane = InventoryPane.this;
                if (pane.drawable) {
                    PointF ui = pane.getView().screenToWorld((int) event.position.x, (int) event.position.y);
                    if (!pane.contains(ui.x, ui.y)) {
                        pane.cancelPicking();
                    }
                }
                return false;
            }
        };
        PointerEvent.addListener(pointerListener);

        // The fixed 187×82 size is what the hard-coded offsets in layout are measured against.
        setSize(187f, 82f);
        refresh();
    }
    // The six equipped-item slots, in a 3×2 grid.
    public final ArrayList<PaneSlot> paneSlots = new ArrayList<>();
    // Header tabs — one per bag, at most five.
    public final ArrayList<BagButton> bagButtons = new ArrayList<>();
    // Slots of the selected bag, rebuilt on every refresh.
    public final ArrayList<InventorySlot> contentSlots = new ArrayList<>();

    public final Widget contentArea;
    public final ScrollPane scrollPane;
    public final Sprite coinIcon;
    public final GlyphText goldText;
    public final Sprite energyIcon;
    public final GlyphText energyText;
    public final CraftButton craftButton;
    public final WrappedText descriptionText;

    /**
     * This is the bag whose items fill the grid. refresh replaces it when it is null or no longer
     * among the hero's bags.
     */
    public Bag currentBag;

    // Set to rebuild the pane on the next update.
    public static boolean needsRebuild;

    {
        // An instance initializer, so the field is set before any constructor line uses it.
        contentArea = new Widget();
    }

    // The item last used by double-click; clicking it again aims it at the
    // last quickslot target.
    public static Item quickItem;

    @Override
    public final void layout() {
        // layout returns early while scrollPane is still unassigned, because the rest of the
        // method uses widgets created later in the constructor.
        if (scrollPane == null) return;

        float pad = 3f;

        topPanel.posX = posX;
        topPanel.posY = posY;
        topPanel.setSize(width, height);
        bottomPanel.posX = posX;
        bottomPanel.posY = posY;
        bottomPanel.setSize(width, height);

        float x = posX + pad;
        float y = posY + pad;

        // Left panel: the six equipped-item slots.
        final int EQUIP_COLS = 3, CONTENT_COLS = 5;
        final float SLOT_W = 17f, SLOT_H = 24f, SLOT_GAP = 1f;
        for (int i = 0; i < paneSlots.size(); i++) {
            // Three columns with an 18-px pitch and a 25-px row pitch. For example, slot 4 lands
            // at column 1, row 1, which is (x+18, y+25).
            paneSlots.get(i).setBounds(x + (i % EQUIP_COLS) * (SLOT_W + SLOT_GAP),
            y + (i / EQUIP_COLS) * (SLOT_H + SLOT_GAP),
            SLOT_W, SLOT_H);
        }

        float goldRowY = y + 50f;
        coinIcon.posX = x;
        coinIcon.posY = goldRowY;
        goldText.posX = x + coinIcon.getScaledWidth() + 2f;
        goldText.posY = goldRowY + 1f;

        float energyRowX = x + 44f;
        energyIcon.posX = energyRowX;
        energyIcon.posY = goldRowY;
        energyText.posX = energyRowX + energyIcon.getScaledWidth() + 2f;
        energyText.posY = goldRowY + 1f;

        descriptionText.setPosition(x, goldRowY - 1f);
        float craftY = goldRowY + 11f;
        // The button fills the rest of the left column. With height 82, craftY is posY+64, so its
        // height is 82−64−3 = 15.
        craftButton.setBounds(x, craftY, 83f, height - (craftY - posY) - 3f);

        // Right panel: bag tabs and the selected bag's contents.
        x = posX + 95f;

        int shelfTabs = Math.max(1, bagButtons.size());
        // The 93-px strip is split between the tabs, leaving 1-px gaps. With three bags each tab
        // is (93−2)/3 ≈ 30.3 px wide. max(1, …) avoids dividing by zero when there are no tabs.
        float buttonW = (93f - (shelfTabs - 1)) / shelfTabs;
        float buttonH = 14f;
        for (int i = 0; i < bagButtons.size(); i++) {
            bagButtons.get(i).setBounds(x + i * (buttonW + 1f), y, buttonW, buttonH);
        }

        y += buttonH + 2f;
        for (int i = 0; i < contentSlots.size(); i++) {
            InventorySlot slot = contentSlots.get(i);
            // Content slots are placed relative to contentArea, not the pane, because the scroll
            // pane moves that area.
            slot.setBounds(
                i % CONTENT_COLS * (SLOT_W + SLOT_GAP),
                i / CONTENT_COLS * (SLOT_H + SLOT_GAP),
                SLOT_W,
                SLOT_H);
        }
        // This is ceiling division. For example, 12 slots give 3 rows, so contentArea is 75 px
        // tall. An empty bag still gets height 1.
        int rows = (contentSlots.size() + CONTENT_COLS - 1) / CONTENT_COLS;
        contentArea.setSize(90f, Math.max(1, rows * 25));
        // The tabs take y to posY+19, so the scroll pane is 82−19−3 = 60 px tall.
        scrollPane.setBounds(x, y, 93f, height - (y - posY) - 3f);
    }

    // Cancel any active picking back to a normal pane.
    public final void cancelPicking() {
        // The static picker is cleared before select(null) and refresh, so the rebuilt slots are
        // no longer disabled by the picker's accept test.
        WndBag.ItemPicker picker = SlotHub.picker;
        if (picker != null) {
            SlotHub.picker = null;
            descriptionText.drawable = false;
            picker.select(null);
            refresh();
            layout();
        }
    }

    public final void refresh() {
        Hero hero = Run.instance.hero;
        // With no hero the pane keeps whatever it showed last.
        if (hero == null) return;
        Belongings belongings = hero.belongings;

        //   order: weapon1, armor, artifact, accessory, bracelet, weapon2
        Item[] paneItems = {
            belongings.getMainWeapon(),
            belongings.getArmor(),
            belongings.getArtifact(),
            belongings.getAccessory(),
            belongings.getBracelet(),
            belongings.getSecondWeapon()
        };
        for (int i = 0; i < paneSlots.size(); i++) {
            PaneSlot slot = paneSlots.get(i);
            slot.setItem(paneItems[i]);
            Item item = slot.item;
            WndBag.ItemPicker picker = SlotHub.picker;
            // While picking, slots holding items the picker rejects are disabled. Empty slots are
            // left as they are.
            if (picker != null && item != null && !picker.accepts(item)) {
                slot.setEnabled(false);
            }
        }

        ArrayList<Bag> bags = belongings.getBags();
        if (currentBag == null || !bags.contains(currentBag)) {
            // The fallback order is the last-selected bag if the hero still has it, and otherwise
            // the backpack.
            currentBag = selectedBag != null && bags.contains(selectedBag) ? selectedBag : belongings.backpack;
        }

        // Old tabs are removed and detached before new ones are built. Only the first five bags
        // get tabs, which matches the five bag shortcuts.
        for (BagButton button : bagButtons) {
            removeNode(button);
            button.detach();
        }
        bagButtons.clear();
        for (int i = 0; i < Math.min(5, bags.size()); i++) {
            BagButton button = new BagButton(bags.get(i), i);
            bagButtons.add(button);
            add(button);
        }

        for (InventorySlot slot : contentSlots) {
            contentArea.removeNode(slot);
            slot.detach();
        }
        contentSlots.clear();
        // The grid has at least as many slots as the bag's capacity, and more when the bag holds
        // more items than that.
        int slotCount = Math.max(currentBag.getCapacity(), currentBag.items.size());
        ArrayList<Item> items = new ArrayList<>();
        // Bags carried in the backpack are left out of its grid; they are reached through their
        // own tabs.
        if (currentBag == belongings.backpack) {
            for (Item item : currentBag.items) {
                if (!(item instanceof Bag)) items.add(item);
            }
        } else {
            items.addAll(currentBag.items);
        }
        for (int i = 0; i < slotCount; i++) {
            PaneSlot slot = new PaneSlot();
            slot.setItem(i < items.size() ? items.get(i) : null);
            Item item = slot.item;
            WndBag.ItemPicker picker = SlotHub.picker;
            if (picker != null && item != null && !picker.accepts(item)) {
                slot.setEnabled(false);
            }
            contentSlots.add(slot);
            contentArea.add(slot);
        }

        goldText.setText(Integer.toString(Run.instance.gold));
        energyText.setText(Integer.toString(Run.instance.energy));

        layout();
    }

    @Override
    public final void detach() {
        super.detach();
        KeyEvent.removeListener(keyListener);
        // The pointer listener is removed while holding the listener list's lock.
        ArrayList<?> listeners = PointerEvent.listeners;
        synchronized (listeners) {
            listeners.remove(pointerListener);
        }
        // current is cleared only if no newer pane has replaced this one.
        if (current == this) current = null;
    }

    @Override
    public final void update() {
        if (needsRebuild) {
            // The flag is cleared before refresh, so one request causes one rebuild.
            needsRebuild = false;
            refresh();
        }

        Hero hero = Run.instance.hero;
        boolean heroAlive = hero != null && (hero.acting || !hero.isAlive());
        goldText.setText(Integer.toString(Run.instance.gold));
        energyText.setText(Integer.toString(Run.instance.energy));

        // The value is true when no picker is active. The counters are hidden during picking,
        // which frees their row for descriptionText.
        boolean picking = SlotHub.picker == null;
        coinIcon.drawable = goldText.drawable = energyIcon.drawable = energyText.drawable = picking;

        // Equipped slots are active only when they hold an item and the heroAlive test passes.
        for (InventorySlot slot : paneSlots) slot.active = heroAlive && slot.item != null;
        super.update();
    }

    // Slot that handles clicks for this pane.
    public class PaneSlot extends InventorySlot {

        public static final int NONE = 0;

        @Override
        public final void onClick() {
            // The item is read into a local once, so the checks below and the action that follows
            // use the same item.
            Item item = this.item;
            Hero hero = Run.instance.hero;
            if (item == null || hero == null) return;

            WndBag.ItemPicker picker = SlotHub.picker;
            // In picker mode a tap only resolves the picker. The picker is cleared and the pane
            // refreshed before select is called; a rejected item does nothing.
            if (picker != null) {
                if (picker.accepts(item)) {
                    WndBag.ItemPicker p = SlotHub.picker;
                    SlotHub.picker = null;
                    descriptionText.drawable = false;
                    refresh();
                    p.select(item);
                }
                return;
            }

            // The item may have left the hero's belongings since this slot was built.
            boolean stale = hero == null || !hero.belongings.contains(item);
            if (stale) {
                refresh();
                return;
            }

            // A second click on the item last used by double-click aims it. The target is the
            // quickslot cell, or the hero's own cell when indexOf returns -1.
            if (InventoryPane.quickItem == item && QuickSlotButton.hero != null && QuickSlotButton.hero.isAlive()) {
                int cell = QuickSlotButton.indexOf(QuickSlotButton.hero, item);
                if (cell == -1) cell = QuickSlotButton.hero.pos;
                CellSelector selector = GameScene.cellSelector;
                if (selector != null) selector.selectCell(cell, false, true);
            } else {
                GameScene.show(new WndUseItem(null, item));
            }
        }

        @Override
        public final boolean isHoldTriggered() {
            Item item = this.item;
            if (item == null) return false;
            // Holding a slot shows item info during picking. Otherwise it quick-uses the item's
            // default action. Returning true marks the hold as handled.
            if (SlotHub.picker != null) {
                GameScene.show(new WndInfoItem(item));
                return true;
            }
            if (item.defaultAction() != null) {
                QuickSlotButton.onQuickUse(item, new RestoreRunnable());
                return true;
            }
            return false;
        }

        // time of the last tap, to tell a double tap
        public long lastTapMillis;

        @Override
        public final void onTap() {
            long now = System.currentTimeMillis();
            // a second tap within 400 ms is a double tap: it uses the item at once
            if (interactive && now - lastTapMillis < 400) {
                lastTapMillis = 0;
                onDoubleClick();
                return;
            }
            lastTapMillis = now;
            super.onTap();
        }

        public final void onDoubleClick() {
            Item item = this.item;
            Hero hero = Run.instance.hero;
            if (item == null || hero == null) return;
            // Double-click is ignored during picking, for stale items, while the hero is not
            // acting, for items without a default action, and while the scene is busy.
            if (SlotHub.picker != null) return;
            boolean stale = hero == null || !hero.belongings.contains(item);
            if (stale) return;
            if (!hero.acting) return;
            if (item.defaultAction() == null) return;
            if (GameScene.isBusy()) return;

            String action = item.defaultAction();
            if (action != null) item.execute(hero, action);
            // Only quickable items become quickItem, which is what makes the next single click in
            // onClick aim the item.
            if (item.quickable) InventoryPane.quickItem = item;
        }

        @Override
        public final void onSecondaryTap() {
            Item item = this.item;
            if (item == null || SlotHub.picker != null) return;
            Hero hero = Run.instance.hero;
            boolean stale = hero == null || !hero.belongings.contains(item);
            if (stale || Run.instance.hero == null) return;

            // The menu is added to the front of the current stage's root, so it sits above this
            // pane.
            Stage stage = Game.currentStage;
            RightClickMenu menu = new RightClickMenu(item, Run.instance.hero);
            stage.root.addToFront(menu);
        }
    }

    public class BagButton extends Pressable {

        public final Bag bag;
        public final int index;
        public final ItemSprite itemSprite;

        public BagButton(Bag bag, int index) {
            super();

            this.bag = bag;
            this.index = index;
            itemSprite = new ItemSprite(bag);
            add(itemSprite);
            // The bag icon is shrunk to 0.8 and then centred in the tab by layout.
            itemSprite.scale.x = itemSprite.scale.y = 0.8f;
        }

        @Override
        public final void layout() {
            super.layout();
            Visual sprite = itemSprite;
            if (sprite == null) return;
            sprite.posX = posX + (width - sprite.getScaledWidth()) / 2f;
            sprite.posY = posY + (height - sprite.getScaledHeight()) / 2f;
            UiScene.align(sprite);
        }

        @Override
        public final void onTap() {
            // The rebuild is deferred to update because refresh detaches every tab, including this
            // one.
            selectedBag = currentBag = bag;
            needsRebuild = true;
        }

        @Override
        public final GameAction getPrimaryAction() {
            // Indices 0–3 map to BAG_1–BAG_4, and index 4 and above map to BAG_5.
            switch (index) {
                case 0: return GateAction.BAG_1;
                case 1: return GateAction.BAG_2;
                case 2: return GateAction.BAG_3;
                case 3: return GateAction.BAG_4;
                default: return GateAction.BAG_5;
            }
        }

        @Override
        public final String tooltipText() {
            return Messages.nameOf(bag.name());
        }

        @Override
        public final void update() {
            super.update();
            // The open bag's tab is drawn at full opacity and the others are dimmed to 0.55.
            float alpha = bag == currentBag ? 1f : 0.55f;
            itemSprite.alpha = alpha;
        }
    }
}
