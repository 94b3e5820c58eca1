/*
 * A risen construct skeleton built on GuardedCreature, with more HP and bonus scale but less
 * damage. When it blocks, it dazes the attacker if that attacker is still alive and adjacent, and
 * it reports a block cooldown of 5.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class SkeletonTowerguard extends GuardedCreature {

    public SkeletonTowerguard() {
        hpScale = 1.3f;
        damageScale = 0.9f;
        bonusScale = 1.6f;
        attackScale = 0.85f;
        properties.add(Char.Property.RISEN);
        properties.add(Char.Property.CONSTRUCT);
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "skeleton_towerguard"; }

    @Override
    public final void onBlock(Char attacker) {
        // Both checks are needed: a dead attacker or one striking from a distance gets no daze.
        if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) {
            Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2);
        }
    }

    @Override public final int getBlockCooldown() { return 5; }
}
