/*
 * A slow, very durable risen construct with half the usual attack scale whose bonus hits add
 * bleeding scaled to the hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class RisenSkeleton extends GateCreature {
    {
        this.hpScale = 1.6f;
        this.damageScale = 1.0f;
        this.attackScale = 0.5f;
        this.baseSpeed = 0.75f;
        this.properties.add(Char.Property.RISEN);
        this.properties.add(Char.Property.CONSTRUCT);
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "skeleton";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // The bleed added is 30 percent of baseDamage, so a 10-damage hit adds 3.0 to the Bleeding
        // that getOrAttach returns.
        Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(baseDamage * 0.3f);
    }
}
