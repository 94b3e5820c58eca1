/*
 * A risen construct gate creature with raised health, damage and attack whose bonus hits leave its
 * target vulnerable.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class RiftSkeleton extends GateCreature {
    {
        this.hpScale = 1.2f;
        this.damageScale = 1.2f;
        this.attackScale = 1.2f;
        this.baseSpeed = 1.1f;
        // It carries both RISEN and CONSTRUCT, the same pair that RisenSkeleton adds, even though
        // its other stats differ from that class.
        this.properties.add(Char.Property.RISEN);
        this.properties.add(Char.Property.CONSTRUCT);
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "rift_skeleton";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // Same Vulnerable call as RiftBoar but with 2f instead of 3f.
        Buff.attachScaled(target, Vulnerable.class, new SpawnSupplier(0), 2f);
    }
}
