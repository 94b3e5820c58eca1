/*
 * A small creature with slightly reduced health that applies Slow on its bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffFactory;

/**
 * A small swamp creature that slows what it hits.
 */
public class Swampling extends GateCreature {
    public Swampling() {
        this.hpScale = 0.95f;
        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Char target = enemy;
      // The factor of 3 is passed through to Buff.attachScaled together with the Slow buff class.
      Buff.attachScaled(target, Slow.class, new BuffFactory(23), 3);
    }

    @Override
    public final String getSpriteName() { return "swampling"; }
}
