/*
 * A ranged elf that kites at range 5, with high accuracy and low health. Its bonus hits make the
 * target Vulnerable through a SpawnSupplier source with a factor of 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class NightElfRanger extends GateCreature {

    public NightElfRanger() {
        hpScale = 0.8f;
        accuracyScale = 1.4f;
        attackScale = 1.2f;
        kiteRange = 5;
        ranged = true;
        baseSpeed = 1.15f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "night_elf_ranger"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The same Vulnerable call as NightOrc's, but with a 3.0f factor instead of 2.0f.
        Buff.attachScaled(nearby, Vulnerable.class, new SpawnSupplier(0), 3.0f);
    }
}
