/*
 * A ranged mercenary that kites at a distance of 5, with high accuracy and low health. Its bonus
 * hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class MercArcher extends GateCreature {

    public MercArcher() {
        hpScale = 0.8f;
        accuracyScale = 1.4f;
        attackScale = 1.2f;
        kiteRange = 5;
        ranged = true;
        baseSpeed = 1.15f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_archer"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The trailing 2.0f factor is passed to attachScaled along with the Amount value.
        Buff.attachScaled(nearby, Cripple.class, new Amount(5), 2.0f);
    }
}
