/*
 * Masked spirit with attackScale 1.4, speed scale 1.1 and slightly reduced damage, whose bonus
 * hits apply Weakness.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/** Masked spirit whose bonus hits weaken the target. */
public class MaskedSpirit extends GateCreature {

    {
        hpScale = 1.0f;
        damageScale = 0.9f;
        attackScale = 1.4f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "masked_spirit";
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Each bonus hit attaches Weakness through Buff.attachScaled with a scale of 2.0.
        Buff.attachScaled(enemy, Weakness.class, new Amount(21), 2.0f);
    }
}
