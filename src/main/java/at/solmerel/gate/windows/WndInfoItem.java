/*
 * Builds an info window for an item or a heap. The window has a title block (icon, name,
 * rarity/tier/cursed chips and a divider), then a scrolling pane with a stats table and
 * description text, then optional extra widgets below. The heap constructor sends plain and
 * for-sale heaps to setItem; for other heap types it builds its own title and picks a description
 * from the heap type's ordinal. setItem collects the item's stats and, when the hero has a
 * matching piece equipped, a second set used to fill per-stat deltas. refreshLayout rebuilds the
 * pane from stats and description every time, so those fields and titleHeight must be set before
 * it runs.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Bones;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ItemRarity;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.staffs.Staff;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.ColorVision;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

import unnamed.Outlined;

public class WndInfoItem extends InfoWindow {

    /**
     * Holds the most recently constructed window. Each constructor dismisses any window still held
     * here before taking its place. detach clears it only if it still points at the detaching
     * window, so an older window detaching late cannot clear a newer one.
     */
    public static WndInfoItem instance;
    /**
     * Widgets given to addWidgets. The list below keeps each one's posY at the time it was added,
     * so refreshLayout can re-place them relative to the pane's bottom on every rebuild.
     */
    public final ArrayList<Widget> extras = new ArrayList<>();
    public final ArrayList<Float> extraOffsets = new ArrayList<>();
    /**
     * Y where the pane starts: 4 below the title divider. layoutTitle sets it and refreshLayout
     * reads it.
     */
    public float titleHeight;
    /**
     * Total height of the extra widgets. When it is positive, refreshLayout reserves it plus a
     * 5-unit gap below the pane.
     */
    public float extraHeight = 0;
    public PagePane pane;

    public String description;
    public ItemStats stats;

    public WndInfoItem( Heap heap ){

        if (instance != null){
            instance.dismiss();
        }

        instance = this;

        // Plain heaps show their top item with no subtitle. For-sale heaps pass the heap title,
        // which becomes a subtitle under the item name.
        if (heap.type == Heap.Type.HEAP) {
            setItem( heap.peek(), null );
        } else if ( heap.type == Heap.Type.FOR_SALE ) {
            setItem( heap.peek(), heap.title() );
        } else {

            // Other heap types get a generic title built here rather than through setItem. stats
            // stays null, so the stats column holds only the description.
            extraWidth = computeWidth();

            IconTitle titled = new IconTitle( new ItemSprite(heap), Messages.titleCase(heap.title()) );
            titled.refresh();
            titled.label
                    .setColor(0xFFFF44);

            // Passing null as the item skips the rarity, tier and cursed chips.
            layoutTitle(titled, null);

            // the description is chosen by the position of the heap type in Heap.Type
            int ordinal = heap.type.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                // An empty heap yields an empty description, which createStatsColumn then leaves
                // out.
                description = heap.peek() == null ? "" : heap.peek().info();
            } else if (ordinal == 4) {
                String key = heap.type.descKey;
                Item content = heap.peek();
                // The type's message is formatted with a word naming the kind of content. Anything
                // that is not an Artifact, Wand or Staff falls through to the bracelet word,
                // including a null peek.
                description = Messages.getFor( heap, key,
                        content instanceof Artifact ? Messages.getFor( heap, "artifact" )
                        : content instanceof Wand ? Messages.getFor( heap, "wand" )
                        : content instanceof Staff ? Messages.getFor( heap, "staff" )
                        : Messages.getFor( heap, "bracelet" ) );
            } else if (ordinal == 5) {
                // A heap holding a totem uses the totem text instead of the type's own key.
                String key = heap.hasTotem() ? "totem_desc" : heap.type.descKey;
                description = Messages.getFor( heap, key );
            } else if (ordinal == 7) {
                // Any non-empty text from Bones is appended after a blank line.
                String bones = Bones.message();
                description = Messages.getFor( heap, heap.type.descKey );
                if (bones != null && !bones.isEmpty()){
                    description += "\n\n" + bones;
                }
            } else {
                description = Messages.getFor( heap, heap.type.descKey );
            }

            refreshLayout();
        }
    }

    public WndInfoItem(Item item ){

        if (instance != null){
            instance.dismiss();
        }

        instance = this;

        setItem( item, null );
    }

    /**
     * Landscape uses 168; portrait uses 132 passed through Dialog.clampWidth. Either is capped at
     * the view width minus 20, so a 150-wide landscape view gives a 130-wide window.
     */
    public static int computeWidth() {
        int prefW = UiScene.landscape()
                ? 168
                : Dialog.clampWidth(132);
        return Math.min(prefW, UiScene.uiView.viewWidth - 20);
    }

    @Override
    public void detach() {
        super.detach();
        if (instance == this){
            instance = null;
        }
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        // Re-applies the pane's current bounds once the base resize has run.
        if (pane != null){
            pane.setBounds( pane.posX, pane.posY, pane.width, pane.height );
        }
    }

    /**
     * The column's height is its final cursorY, which refreshLayout compares against the space
     * left. With no stats or empty entries, only the description is added.
     */
    public final WndPage.Column createStatsColumn(int width) {
        WndPage.Column c = new WndPage.Column(width);
        ItemStats st = stats;
        if (st != null && !st.entries.isEmpty()) {
            boolean comparison = st.compared != null;
            final int pad = 4;
            float compareWidth = 0;
            // Deltas are measured with throwaway texts so every row reserves the same right-hand
            // column: the widest delta plus 4.
            if (comparison) {
                for (ItemStats.Stat s : st.entries) {
                    if (s.delta != null) {
                        WrappedText w = UiScene.createText(7, s.delta );
                        compareWidth = Math.max( compareWidth, w.width );
                        w.detach();
                    }
                }
                compareWidth += pad;
            }
            for (int i = 0; i < st.entries.size(); i++) {
                // Even-indexed rows get a visible background stripe. Stepping the cursor back 2
                // makes each row overlap the one before.
                StatRow row = new StatRow(st.entries.get(i), width, compareWidth, (i % 2) == 0);
                c.addWidget(row, row.height);
                c.cursorY -= 2;
            }
            c.advance(3);
            if (st.typical) {
                c.addPlainText(6, 0x888888, Messages.get(WndInfoItem.class, "typical"));
            }
            if (comparison) {
                c.addPlainText(6, 0x888888,
                        Messages.get(WndInfoItem.class, "compared",
                                Messages.titleCase(st.compared.name())));
            }
            // The thin rule appears only when stats were listed and a description follows.
            if (!description.isEmpty()) {
                c.advance(1);
                Swatch rule = new Swatch(width, 1, 0xFF2E2E2E);
                rule.posY = c.cursorY;
                c.add(rule);
                c.advance(5);
            }
        }
        if (!description.isEmpty()) {
            c.addPlainText(6, -1, description);
        }
        c.height = c.cursorY;
        c.setSize(width, c.height + 1);
        return c;
    }

    /**
     * Each widget's current posY is kept as its offset below the pane. Only positions are managed
     * here; this method does not add the widgets as children. A later call appends more widgets
     * but overwrites extraHeight rather than adding to it.
     */
    public final void addWidgets(ArrayList<Widget> ws, float totalHeight) {
        for (Widget w : ws) {
            extras.add(w);
            extraOffsets.add(w.posY);
        }
        extraHeight = totalHeight;
        refreshLayout();
    }

    /**
     * Lays the title across the full width with a close button, then an optional chip row, then a
     * divider. It leaves titleHeight as the y where the pane starts.
     */
    public final void layoutTitle(IconTitle titled, Item item) {
        titled.setBounds(0, 0, extraWidth, 0);
        add(titled);

        addCloseButton(0, extraWidth, titled);

        // Content starts 2 below the title's bottom, but never less than 16 down.
        float y = Math.max(titled.getBottom() + 2, 16);

        if (item != null) {
            ArrayList<Widget> titleWidgets = new ArrayList<>();

            ItemRarity rarity = ItemRarity.of(item);
            if (rarity != null) {
                String rarityText = Messages.get(ItemRarity.class, rarity.key);
                // Under color vision, a unique rarity also carries a text mark alongside its
                // color.
                if (rarity == ItemRarity.UNIQUE && ColorVision.isEnabled()) {
                    rarityText = Messages.get(ItemRarity.class, "marked",
                            rarityText, Messages.get(ItemRarity.class, "unique_mark"));
                }
                // Uses the plain rarity color normally. Under color vision it uses visionAltColor
                // when the setting's value is 3, and visionColor otherwise.
                int rarityColor = !ColorVision.isEnabled()
                        ? rarity.color
                        : (GateSettings.colorVision.get() == 3
                            ? rarity.visionAltColor
                            : rarity.visionColor);
                WrappedText rarityLabel = UiScene.createText(6, rarityText);
                rarityLabel.setColor(rarityColor);
                add(rarityLabel);
                titleWidgets.add(rarityLabel);
            }

            int tier = ItemStats.tierOf(item);
            // A tier of 0 or less shows no chip.
            if (tier > 0) {
                WrappedText tierLabel = UiScene.createText(6,
                        Messages.get(WndInfoItem.class, "tier", tier));
                tierLabel.setColor(0xAAAAAA);
                add(tierLabel);
                titleWidgets.add(tierLabel);
            }

            // The cursed chip shows only once the curse is known.
            if (item.cursedKnown && item.cursed) {
                WrappedText cursed = UiScene.createText(6,
                        Messages.get(WndInfoItem.class, "cursed"));
                cursed.setColor(0xFF4444);
                add(cursed);
                titleWidgets.add(cursed);
            }

            // Chips sit on one centered line, separated by dots, when their widths plus 6 between
            // each fit; otherwise they stack, each wrapped to the full width. Example: chips 30
            // and 20 wide give a total of 56. In a 132-wide window the first starts at 38 and the
            // second at 74, with the dot centered at 71, the middle of the gap.
            if (!titleWidgets.isEmpty()) {
                final int chipGap = 6;
                final int mark = 3;
                float total = 0;
                for (Widget w : titleWidgets) {
                    total += w.width + chipGap;
                }
                total -= chipGap;
                y += 1;
                if (total <= extraWidth) {
                    float x = (extraWidth - total) / 2f;
                    for (int i = 0; i < titleWidgets.size(); i++) {
                        Widget w = titleWidgets.get(i);
                        if (i > 0) {
                            WrappedText sep = UiScene.createText(6, "·");
                            sep.setColor(0x888888);
                            add(sep);
                            sep.setPosition(x - mark - sep.width / 2f, y);
                            UiScene.align(sep);
                        }
                        w.setPosition(x, y);
                        UiScene.align(w);
                        x += w.width + chipGap;
                    }
                    // The row's height comes from the first chip, since every chip uses text size
                    // 6.
                    y += titleWidgets.get(0).height;
                } else {
                    for (Widget w : titleWidgets) {
                        // The cast holds because every chip built above is a WrappedText.
                        WrappedText t = (WrappedText) w;
                        t.setMaxWidth(extraWidth);
                        t.setPosition((extraWidth - t.width) / 2f, y);
                        UiScene.align(t);
                        y = t.getBottom() + 1;
                    }
                }
            }
        }

        y += 3;
        Swatch divider = new Swatch(extraWidth, 1, 0xFF2E2E2E);
        divider.posY = y;
        add(divider);

        titleHeight = y + 4;
    }

    /**
     * Drops the old pane and computes the height left after the title, a 24 margin and any extras.
     * If the stats column is taller than that, it is rebuilt 4 units narrower. The window is then
     * sized to title plus pane plus extras.
     */
    public final void refreshLayout() {
        if (pane != null) {
            removeNode(pane);
            pane.detach();
        }
        // Example: a 240-high view with titleHeight 40 and extras 20 tall leaves 240 - 24 - 40 -
        // 25 = 151.
        float maxH = UiScene.uiView.viewHeight - 24 - titleHeight;
        if (extraHeight > 0) {
            maxH -= extraHeight + 4 + 1;
        }

        WndPage.Column statsColumn = createStatsColumn(extraWidth);
        if (statsColumn.height > maxH) {
            statsColumn.detach();
            statsColumn = createStatsColumn(extraWidth - 4);
        }
        // The pane is never taller than its content. When less than 24 is left, it still gets up
        // to 24, so the window can then exceed the view.
        float paneH = Math.min(statsColumn.height, Math.max(maxH, 24));

        pane = new PagePane(statsColumn);
        add(pane);
        pane.setBounds(0, titleHeight, extraWidth, paneH);

        float bottomY = titleHeight + paneH;
        // Extras start 5 below the pane (a 4 gap plus 1), each shifted by the offset it had when
        // added.
        if (extraHeight > 0) {
            bottomY += 4;
            bottomY += 1;
            for (int i = 0; i < extras.size(); i++) {
                Widget extra = extras.get(i);
                extra.setPosition(extra.posX, bottomY + extraOffsets.get(i));
            }
            bottomY += extraHeight;
        }

        // Rounding up keeps a fractional bottom from being cut off.
        setExtraSize(extraWidth, (int) Math.ceil(bottomY));
    }

    /**
     * extraWidth is set first because layoutTitle and refreshLayout both read it.
     */
    public final void setItem(Item item, String defaultExtra) {
        extraWidth = computeWidth();

        // The name is green above level 0, red below it, and yellow at 0 or while the level is
        // unknown.
        int titleColor = item.levelKnown
                ? (item.level() > 0 ? 0x44FF44 : (item.level() < 0 ? 0xFF4444 : 0xFFFF44))
                : 0xFFFF44;

        IconTitle title = new IconTitle( new ItemSprite(item), Messages.titleCase(item.name()) );
        title.refresh();
        if (defaultExtra != null){
            title.setSubtitle(Messages.titleCase(defaultExtra));
        }
        title.label
                .setColor(titleColor);

        layoutTitle(title, item);

        EquipableItem compare = null;

        Hero hero = Run.instance.hero;
        if (hero != null) {

            Belongings belongings = hero.belongings;

            // Comparison needs a living hero in the game scene, an item not already equipped, and
            // not a thrown weapon. Weapons compare with the main weapon and armor with armor.
            // Bracelets compare with the bracelet slot, then the accessory slot, whichever holds
            // the exact same class.
            if (hero.isAlive()
                    && Game.currentStage instanceof GameScene
                    && !item.isEquipped(hero)
                    && !(item instanceof ThrownWeapon)) {
                if (item instanceof Weapon) {
                    compare = belongings.mainWeapon;
                } else if (item instanceof Armor) {
                    compare = belongings.armor;
                } else if (item instanceof Bracelet) {
                    Bracelet bracelet = belongings.bracelet;
                    if (bracelet != null && bracelet.getClass() == item.getClass()) {
                        compare = belongings.bracelet;
                    } else {
                        Accessory accessory = belongings.accessory;
                        if (accessory != null && accessory.getClass() == item.getClass()) {
                            compare = belongings.accessory;
                        }
                    }
                }
            }
        }

        ItemStats st = new ItemStats();
        st.collect(item, compare);
        boolean comparison = false;
        // Deltas need a comparison item and non-typical stats on both sides. The other item's
        // stats are collected with the two roles swapped.
        if (compare != null && !st.typical && !st.entries.isEmpty()) {
            ItemStats cmp = new ItemStats();
            cmp.collect(compare, item);
            if (!cmp.typical) {
                for (ItemStats.Stat s : st.entries) {
                    // Stats whose amount is NaN are skipped on both sides.
                    if (Float.isNaN(s.amount)) continue;
                    for (ItemStats.Stat e : cmp.entries) {
                        if (e.key.equals(s.key) && !Float.isNaN(e.amount)) {
                            // The difference is rounded: 12.4 against 10 shows +2 followed by the
                            // stat's suffix, and a rounded 0 shows "=".
                            int diff = Math.round(s.amount - e.amount);
                            if (diff == 0) {
                                s.delta = "=";
                                s.deltaColor = 0x888888;
                            } else {
                                s.delta = Messages.format("%+d", diff) + s.suffix;
                                // A delta counts as better when its sign matches the stat's
                                // direction: negative if lowerIsBetter, positive otherwise.
                                boolean better = (diff < 0) == s.lowerIsBetter;
                                s.deltaColor = better ? 0x55DD55 : 0xFF5555;
                            }
                            comparison = true;
                        }
                    }
                }
                // compared is set only if at least one key matched. That makes createStatsColumn
                // add the delta column and the compared note.
                if (comparison) {
                    st.compared = compare;
                }
            }
        }
        stats = st;

        // With no stats, the item's full text is used; otherwise itemDesc drops the stats from it.
        description = st.entries.isEmpty()
                ? item.info()
                : itemDesc( item );

        refreshLayout();
    }

    // the stats are shown in the window, so they are left out of the item's own text
    private static String itemDesc( Item item ) {
        // omitStats is a static flag seen by every item, so the finally block restores it even if
        // info throws.
        Item.omitStats = true;
        try {
            return item.info();
        } finally {
            Item.omitStats = false;
        }
    }

    /**
     * One table row: a faint stripe behind, the value at the left, the delta at the right edge,
     * and the name right-aligned just left of the delta column.
     */
    public static class StatRow extends Widget {
        public final Swatch swatch;
        public final WrappedText nameText;
        public final WrappedText valueText;
        public final WrappedText deltaText;
        public final float rightPad;

        public StatRow(ItemStats.Stat stat, int width, float compareWidth, boolean alt) {
            rightPad = compareWidth;
            final int edging = 2;

            swatch = new Swatch(width, 1, 0x14FFFFFF);
            swatch.visible = alt;
            add(swatch);

            nameText = UiScene.createText(7,  stat.label);
            // A labelColor of -1 keeps the default text color.
            if (stat.labelColor != -1) {
                nameText.setColor(stat.labelColor);
            }
            add(nameText);

            deltaText = stat.delta != null ? UiScene.createText(7,  stat.delta) : null;
            if (deltaText != null) {
                deltaText.setColor(stat.deltaColor);
                add(deltaText);
            }

            valueText = UiScene.createText(7,  stat.value);
            valueText.setColor(0xAAAAAA);
            // The value wraps to what remains after the name, the delta column, 2 of edging on
            // each side and a 4 gap, but never narrower than 20. Example: width 132, name 40,
            // delta column 20 gives 132 - 4 - 40 - 20 - 4 = 64.
            int valueMax = (int) Math.max(20,
                    width - edging * 2 - nameText.width - rightPad - 4);
            valueText.setMaxWidth(valueMax);
            add(valueText);

            final int rowPad = 3;
            // Row height is the taller of value and name plus 3; the delta is not counted.
            height = Math.max(valueText.height, nameText.height) + rowPad;
            this.width = width;
        }

        @Override
        public final void layout() {
            float x;
            final int edging = 2;
            swatch.posX = posX;
            swatch.posY = posY;
            swatch.width = width;
            swatch.height = height;

            valueText.setPosition(
                    posX + edging,
                    Outlined.centered(height, valueText.height, edging, posY)
            );
            UiScene.align(valueText);

            // x walks leftward from the right edge. The delta ends there, and the name ends a full
            // delta column further left, so names line up whether or not this row has a delta.
            x = posX + width - edging;
            if (deltaText != null) {
                deltaText.setPosition( x - deltaText.width, Outlined.centered(height, deltaText.height, edging, posY));
                UiScene.align(deltaText);
            }
            x -= rightPad;

            nameText.setPosition(x - nameText.width, Outlined.centered(height, nameText.height, edging, posY));
            UiScene.align(nameText);
        }
    }

}
