/*
 * A heavy orc with 1.5 health scaling and increased damage. Its bonus hits make the target
 * Vulnerable through attachScaled with a factor of 2.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class NightOrc extends GateCreature {

    public NightOrc() {
        hpScale = 1.5f;
        damageScale = 1.3f;
        attackScale = 1.1f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "night_orc"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The factor is lower than NightElfRanger's 3.0f for the same buff.
        Buff.attachScaled(nearby, Vulnerable.class, new SpawnSupplier(0), 2.0f);
    }
}
