package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;

/**
 * Targeting callback for the area spells; it casts the stored spell on the chosen cell.
 */
class SchoolSpells$1$1 implements CellSelector.Listener {
    public final MagesSpellbook spellbook;

    public final Hero hero;

    public final String spell;

    public SchoolSpells$1$1(MagesSpellbook spellbook, Hero hero, String spell) {
        this.spellbook = spellbook;
        this.hero = hero;
        this.spell = spell;
    }

    @Override
    public final void onSelect(Integer target) {
        // A null target means the selection was cancelled, so nothing is cast and no charge is
        // spent.
        if (target != null) SchoolSpells.cast(spellbook, hero, spell, target);
    }

    @Override
    public final String prompt() {
        return Messages.get(MagesSpellbook.class, "spell_target");
    }
}
