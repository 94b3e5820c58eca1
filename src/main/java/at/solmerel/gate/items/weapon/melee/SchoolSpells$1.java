package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

/**
 * Spell picker; items holds spell ids in the same order as the options, so the chosen index maps
 * straight to an id.
 */
class SchoolSpells$1 extends WndOptions {
    public final ArrayList items;

    public final MagesSpellbook spellbook;

    public final Hero hero;

    public SchoolSpells$1(Hero hero, MagesSpellbook spellbook, ItemSprite sprite, java.lang.String title, java.lang.String message,
                   ArrayList items, java.lang.String... options) {
        super(sprite, title, message, options);
        this.items = items;
        this.spellbook = spellbook;
        this.hero = hero;
    }

    @Override
    public final void onSelect(int index) {
        final String spell = (String) items.get(index);
        final MagesSpellbook spellbook = this.spellbook;
        // With too few charges, it only warns and casts nothing.
        if (spellbook.wand.charges < SchoolSpells.chargeCost(spell)) {
            GLog.warn(Messages.get(MagesSpellbook.class, "spell_no_charge"));
            return;
        }

        // Meteor, stone blockade and arcane burst ask for a target cell; every other spell is cast
        // at the hero's own position.
        if (spell.equals("meteor") || spell.equals("stone_blockade") || spell.equals("arcane_burst")) {
            GameScene.selectCell(new SchoolSpells$1$1(spellbook, hero, spell));
        } else {
            SchoolSpells.cast(spellbook, hero, spell, hero.pos);
        }
    }
}
