/*
 * A quick, accurate gate creature with slightly lowered health whose bonus hits give the target
 * vertigo.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

public class RiftGoblin extends GateCreature {
    {
        this.hpScale = 0.9f;
        this.damageScale = 1.0f;
        this.accuracyScale = 1.2f;
        this.attackScale = 1.2f;
        this.baseSpeed = 1.2f;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "rift_goblin";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // This uses the same Vertigo call and 2f value as RiftWolf, so changing one without the
        // other makes the two creatures diverge.
        Buff.attachScaled(target, Vertigo.class, new BuffSource(13), 2f);
    }
}
