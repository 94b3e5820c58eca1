/*
 * Has the same scale values as MaskedSpirit, but its bonus hits root the target instead of
 * weakening it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.RootFactory;

/** Masked spirit whose bonus hits root the target. */
public class MaskedSpiritGreen extends GateCreature {

    {
        hpScale = 1.0f;
        damageScale = 0.9f;
        attackScale = 1.4f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "masked_spirit_green";
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Roots is attached with a scale of 1.0, half the 2.0 the kraken arm uses for its pull.
        Buff.attachScaled(enemy, Roots.class, new RootFactory(5), 1.0f);
    }
}
