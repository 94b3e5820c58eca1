/*
 * A sturdy, slightly faster gate creature whose bonus hits add bleeding proportional to the hit's
 * base damage.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class RottingSkeleton extends GateCreature {
    {
        this.hpScale = 1.3f;
        this.damageScale = 1.1f;
        this.baseSpeed = 1.1f;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "rotting_skeleton";
    }

    /**
     * It uses 0.4 of baseDamage, above RisenSkeleton's 0.3, so a 10-damage hit adds 4.0 bleed.
     */
    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        //bleeding scaled to the hit's damage rather than a flat amount
        Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(baseDamage * 0.4f);
    }
}
