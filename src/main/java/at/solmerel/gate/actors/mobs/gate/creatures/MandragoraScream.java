/*
 * Soft root creature with reduced health and damage whose bonus hits inflict vertigo.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

/** Screaming root whose bonus hits inflict vertigo. */
public class MandragoraScream extends GateCreature {

    {
        properties.add(Property.SOFT);
        hpScale = 0.7f;
        damageScale = 0.8f;
        baseSpeed = 1.0f;
        resetStats();
    }

    /**
     * getSpriteName is left non-final so subclasses such as MandrakeHopper can supply their own
     * sprite.
     */
    @Override
    public String getSpriteName() {
        return "mandragora_scream";
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        Buff.attachScaled(enemy, Vertigo.class, new BuffSource(13), 3.0f);
    }
}
