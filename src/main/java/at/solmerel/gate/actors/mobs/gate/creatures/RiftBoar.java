/*
 * A heavy natural gate creature with raised health and damage whose bonus hits leave its target
 * vulnerable.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

public class RiftBoar extends GateCreature {
    {
        this.properties.add(Char.Property.NATURAL);
        this.hpScale = 1.2f;
        this.damageScale = 1.2f;
        this.baseSpeed = 1.0f;
        this.properties.add(Char.Property.HEAVY);
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "rift_boar";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // Vulnerable is attached with a scale argument of 3f, above the 2f that RiftSkeleton
        // passes for the same buff.
        Buff.attachScaled(target, Vulnerable.class, new SpawnSupplier(0), 3f);
    }
}
