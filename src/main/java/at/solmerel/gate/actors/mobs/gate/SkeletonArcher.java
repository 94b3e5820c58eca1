/*
 * Runs a ranged undead skeleton whose reach extends along a sightline of up to 7 cells. While it
 * hunts a foe in line of sight it does not close in and moves only by flank steps.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Sightline;

import unnamed.SpawnSupplier;

public class SkeletonArcher extends Mob {
    public SkeletonArcher() {
        spriteSupplier = new SpawnSupplier(14);
        GateCreature.applyStats(this, 0.8f, 0.9f);
        properties.add(Property.RISEN);
        properties.add(Property.CONSTRUCT);
        properties.add(Property.UNDEAD);
    }

    @Override
    public final int attackSkill(Char target) {
        return GateCreature.rollPowerBonus(1.1f);
    }

    @Override
    public final int damageRoll() {
        return GateCreature.rollDamage(0.9f);
    }

    @Override
    public final int drRoll() {
        return super.drRoll() + Char.rollRange(0, 2);
    }

    @Override
    public final boolean canReach(Char other) {
        // Reach also holds when the sightline toward the foe, capped at 7, ends exactly on the
        // foe's cell instead of stopping short.
        return super.canReach(other)
            || new Sightline(pos, other.pos, 7).visibleTarget == other.pos;
    }

    @Override
    public final boolean moveToward(int target) {
        if (mind == huntMind && foe != null
            && Run.instance.level.hasLineOfSight(pos, foe.pos)) {
            // When sawFoe is false this returns false without moving, so the archer holds its
            // ground.
            return sawFoe && tryFlankStep(target);
        }
        return super.moveToward(target);
    }
}
