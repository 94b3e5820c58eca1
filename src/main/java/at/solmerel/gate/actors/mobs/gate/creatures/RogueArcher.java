/*
 * A ranged gate creature that keeps a kite range of 5, trading health for accuracy and attack, and
 * cripples its target on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class RogueArcher extends GateCreature {
    {
        // No damageScale is set, so damage stays at whatever value the field holds when resetStats
        // runs.
        this.hpScale = 0.8f;
        this.accuracyScale = 1.4f;
        this.attackScale = 1.2f;
        this.baseSpeed = 1.2f;
        this.kiteRange = 5;
        this.ranged = true;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "bandit_archer";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        Buff.attachScaled(target, Cripple.class, new Amount(5), 2f);
    }
}
