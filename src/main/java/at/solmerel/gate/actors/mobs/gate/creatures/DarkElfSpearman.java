/*
 * Defines an accurate, slightly fast melee creature whose bonus hit adds bleeding.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

// Dunkler Elf Speerkämpfer: Standard-Nahkämpfer mit Bleeding-Bonus.
public class DarkElfSpearman extends GateCreature {
    public DarkElfSpearman() {
        super();
        hpScale = 1.10f;
        damageScale = 1.20f;
        accuracyScale = 1.40f;
        baseSpeed = 1.05f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "dark_elf_spearman";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Bleeding b = Buff.getOrAttach(ch, Bleeding.class, new Amount(29));
        // Adds a quarter of the hit's damage to the bleed, e.g. 12 damage adds 3; the cursed
        // weapon adds 40% instead.
        b.addBleed(dmg * 0.25f);
    }
}
