/*
 * Shows the spells held in a tome as tappable rows, marks one as chosen, and lists that spell's
 * mana figures with buttons for info and casting. The chosen spell is presetSpell if one is given.
 * Otherwise it is the first spell whose class equals the static selectedSpellClass, and failing
 * that the first spell in the tome. Tapping a row closes this window and opens a new one with that
 * spell preset. Casting records the spell's class, closes the window and runs the spell's "ZAP"
 * action.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.DemonologistTome;
import at.solmerel.gate.items.magic.DemonologistSpell;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StatColumn;
import at.solmerel.gate.ui.WrappedText;

import java.util.ArrayList;

public class WndSpellbook extends Dialog {

    public final DemonologistTome tome;
    public final int width = Dialog.clampWidth(136);

    /**
     * This is a static field, so the last cast spell's class carries over to every later spellbook
     * window, and a matching spell is preselected when no preset is given.
     */
    public static Class selectedSpellClass = null;

    public class SpellRow extends PageCard {
        public final DemonologistSpell spell;

        public final ItemSprite icon;
        public final WrappedText nameText;
        public final WrappedText costText;

        public SpellRow(DemonologistSpell spell, boolean selected) {
            super();

            active = true;
            this.spell = spell;

            // Only the chosen row gets the badge and frame reset, and its name is drawn in yellow
            // as well.
            if (selected) {
                setBadge(0xFFFF44);
                badgeIndex = 0xFFFFCC;
                resetFrame();
            }

            icon = new ItemSprite(spell);
            add(icon);

            nameText = UiScene.createText(7, Messages.titleCase(spell.name()));
            if (selected) {
                nameText.setColor(0xFFFF44);
            }
            add(nameText);

            costText = UiScene.createText(6, Messages.getForClass(WndSpellbook.class, "cost", spell.getManaCost()));
            // The cost colour compares against the hero's mana when the row is built. It does not
            // change if mana changes while the window stays open.
            costText.setColor(spell.getManaCost() <= Run.instance.hero.mana ? 0x66CCFF : 0xF07060);
            add(costText);
        }

        @Override
        public final void onTap() {
            // Selection is changed by rebuilding the whole window rather than updating rows in
            // place, so the details and buttons follow the new choice.
            WndSpellbook.this.dismiss();
            GameScene.show(new WndSpellbook(tome, spell));
        }

        @Override
        public final boolean isHoldTriggered() {
            GameScene.show(new WndInfoItem(spell));
            return true;
        }

        @Override
        public final boolean isRanking() {
            return true;
        }

        /**
         * Each piece is centred on the row's vertical middle. The icon sits in a 16-pixel slot at
         * the left and the cost is right-aligned. The name fills the space from left + 20 to 4
         * short of the cost; with left 0 and the cost at x 100, that gives a name width of 76.
         */
        @Override
        public final float contentHeight(float left, float top, float right) {
            float cx = posY + height / 2;

            icon.posX = left + (16 - icon.getScaledWidth()) / 2;
            icon.posY = cx - icon.getScaledHeight() / 2;
            UiScene.alignVisual(icon);

            costText.setPosition(right - costText.width, cx - costText.height / 2);
            UiScene.align(costText);

            nameText.setMaxWidth((int)(costText.posX - 4 - (left + 20)));
            nameText.setPosition(left + 20, cx - nameText.height / 2);
            UiScene.align(nameText);

            return posY + height;
        }
    }

    public WndSpellbook(DemonologistTome tome, DemonologistSpell presetSpell) {
        super();

        this.tome = tome;

        Hero hero = Run.instance.hero;

        ArrayList<DemonologistSpell> spells = new ArrayList<>();
        DemonologistSpell selectedSpell = presetSpell;

        for (Item i : tome.items) {
            if (i instanceof DemonologistSpell) {
                spells.add((DemonologistSpell) i);
                // Only exact class equality counts. Once a spell is chosen, later spells of the
                // same class are not considered.
                if (selectedSpell == null && i.getClass() == WndSpellbook.selectedSpellClass) {
                    selectedSpell = (DemonologistSpell) i;
                }
            }
        }

        if (selectedSpell == null && !spells.isEmpty()) {
            selectedSpell = spells.get(0);
        }

        IconTitle header = new IconTitle(new ItemSprite(tome), Messages.titleCase(Messages.get(this, "title")));
        header.refresh();
        header.setBounds(0, 0, width, 0);
        add(header);

        addCloseButton(0, width, header);

        final WndSpellbook self = this;
        // The choice is copied into a final local so the anonymous buttons can capture it.
        final DemonologistSpell chosen = selectedSpell;

        StatColumn list = new StatColumn(width);
        add(list);

        list.cursorY = header.getBottom() + 3;
        list.addWrappedText(7, 0x66CCFF, Messages.get(self, "mana", hero.mana, hero.maxMana));
        list.advance(2);

        // With no spells, the window stops after the mana line, before any code that would use the
        // null choice.
        if (spells.isEmpty()) {
            list.addPlainText(7, 0xFFFFFFFF, Messages.get(self, "empty"));
            setExtraSize(width, (int) list.cursorY);
            return;
        }

        for (DemonologistSpell spell : spells) {
            list.addWidget(new SpellRow(spell, spell == chosen), 18);
        }

        boolean canCast = chosen.getManaCost() <= hero.mana;

        list.addHeader(Messages.titleCase(chosen.name()));
        // The row shows current mana and what would remain after casting, or "-" when the cost
        // exceeds current mana.
        list.addStat(canCast ? 0xFFCC66 : 0xF07060, Messages.get(self, "mana_row"),
                Integer.toString(hero.mana),
                canCast ? Integer.toString(hero.mana - chosen.getManaCost()) : "-");

        // The tier key is capped at 3: level 0 reads tier1, level 1 reads tier2, and level 2 or
        // higher reads tier3. A missing key adds no line.
        String tier = Messages.getOrNull(chosen, "tier" + (1 + Math.min(2, chosen.level)));
        if (tier != null) {
            list.advance(1);
            list.addPlainText(6, 0xFFFFFFFF, tier);
        }

        if (!canCast) {
            list.addPlainText(6, 0xF07060, Messages.get(self, "too_little"));
        }

        float y = list.cursorY + 4;

        RedButton btnInfo = new RedButton("?") {
            @Override
            public final void onClick() {
                GameScene.show(new WndInfoItem(chosen));
            }
        };
        btnInfo.setBounds(0, y, 18, 18);
        add(btnInfo);

        RedButton btnCast = new RedButton(Messages.get(self, "cast")) {
            @Override
            public final void onClick() {
                // The class is stored before dismissing so the next spellbook preselects this
                // spell. The window is closed before execute runs.
                WndSpellbook.selectedSpellClass = chosen.getClass();
                self.dismiss();
                chosen.execute(hero, "ZAP");
            }
        };
        // selectedSpell is the same object as chosen, so the icon matches the spell being cast.
        btnCast.setIcon(new ItemSprite(selectedSpell));
        btnCast.setTextColor(0xFFFF44);
        btnCast.setEnabled(canCast);
        // The cast button fills the width left after the 18-pixel info button and a 2-pixel gap.
        btnCast.setBounds(btnInfo.getRight() + 2, y, width - btnInfo.getRight() - 2, 18);
        add(btnCast);

        setExtraSize(width, (int) btnCast.getBottom());
    }

}
