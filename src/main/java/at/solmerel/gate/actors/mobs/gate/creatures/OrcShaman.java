/*
 * An orc caster that kites at range 4, with reduced health and damage, and is drawn at 1.5 scale.
 * Its bonus hits apply Weakness with a factor of 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class OrcShaman extends GateCreature {

    public OrcShaman() {
        hpScale = 0.8f;
        damageScale = 0.8f;
        attackScale = 1.1f;
        kiteRange = 4;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "orc_shaman"; }
    @Override public final float getScale() { return 1.5f; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Uses the same Weakness arguments as MercWizard.
        Buff.attachScaled(nearby, Weakness.class, new Amount(21), 3.0f);
    }
}
