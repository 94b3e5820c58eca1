/*
 * A faster, tougher PackWolf variant whose bonus hits cause vertigo.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;

import unnamed.BuffSource;

public class RiftWolf extends PackWolf {
    {
        // Java runs PackWolf's initializer first, so these scales replace any values it set, and
        // resetStats runs again after them.
        this.hpScale = 1.1f;
        this.damageScale = 1.1f;
        this.baseSpeed = 1.2f;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "rift_wolf";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        Buff.attachScaled(target, Vertigo.class, new BuffSource(13), 2f);
    }
}
