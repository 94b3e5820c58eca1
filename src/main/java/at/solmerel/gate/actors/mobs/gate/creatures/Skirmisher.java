package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

/** A creature that can pounce on a distant foe, and may step toward a foe a few cells away
 *  or away from an adjacent one. */
public abstract class Skirmisher extends GateCreature {

    /** Furthest the creature covers in one pounce. 0 = it cannot leap */
    public int range = 0;

    /** Turns a pounce needs to recharge. */
    public int pounceCooldownReset = 5;

    /** Last multiplier handed to the pounce strike. */
    public final float pounceBonus = 1.4f;

    /** First multiplier handed to the pounce strike. */
    public final float pounceRatio = 1.3f;

    /** Whether this creature may step closer to a foe 3 to 6 cells away. */
    public boolean canLeap = false;

    /** Whether this creature may step away from an adjacent foe. */
    public boolean canBackstep = false;

    /**
     * Starts at 2 and ticks down once per act, so the first pounce can come no earlier than the
     * second act.
     */
    public int pounceCooldown = 2;
    public int backstepCooldown = 0;

    /** Called after a pounce with the cell the creature left. */
    public void onPounced(int from) {
    }

    @Override
    public final boolean canReach(final Char target) {
        // A pounce widens reach only when range is set, the cooldown has run out and a clear
        // landing cell exists.
        return super.canReach(target)
                || range > 0 && pounceCooldown <= 0 && firstClearCell(range, target) != -1;
    }

    @Override
    public final boolean attackOrSpot(final Char target) {
        // Adjacent foes get a plain attack. The pounce is only tried across a gap.
        if (range > 0 && !Run.instance.level.adjacent(pos, target.pos)) {
            final int from = pos;
            final int to = firstClearCell(range, target);
            if (to != -1) {
                // The cooldown restarts before moving, so the pounce is spent even if the strike
                // misses.
                pounceCooldown = pounceCooldownReset;
                move(to, true);
                moveSprite(from, to);
                onPounced(from);
                spend(paceMultiplier());

                // The strike comes from the landing cell, after the move has been announced and
                // the turn cost charged.
                attack(target, pounceRatio, 0, pounceBonus);
                return true;
            }
        }
        // Falls back to the normal attack when no landing cell is clear.
        return super.attackOrSpot(target);
    }

    @Override
    public void storeInBundle(final Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(pounceCooldown, "pounce_cd");
        bundle.putAt(backstepCooldown, "backstep_cd");
    }

    @Override
    public boolean act() {
        // Cooldowns tick at the start of every act, before the reposition check. A cooldown set to
        // 6 therefore blocks the next five acts.
        if (pounceCooldown > 0) --pounceCooldown;
        if (backstepCooldown > 0) --backstepCooldown;

        // Only a hunting, hostile and able creature repositions
        if (mind == huntMind && foe != null && foe.isAlive()
                && alignment == Alignment.HOSTILE && !Char.hasProperty(this, Property.INERT) && paralysed == 0) {
            final int dist = Run.instance.level.distance(pos, foe.pos);

            // Sometimes steps away from an adjacent foe.
            if (canBackstep && backstepCooldown <= 0 && dist == 1 && Random.nextInt(3) == 0) {
                // The cooldown is spent on the roll, even when no farther cell is free and the
                // turn falls through.
                backstepCooldown = 6;
                if (tryReposition(false)) return true;

            // Sometimes closes in on a foe a few cells away.
            } else if (canLeap && dist >= 3 && dist <= 6 && Random.nextInt(3) == 0
                    && tryReposition(true)) {
                return true;
            }
        }
        // Reached when no reposition happened; the normal turn runs.
        return super.act();
    }

    /** Steps to a random free neighbouring cell that is no farther from the foe, or farther from it.
     *  @param closer {@code true} to close on the foe; {@code false} to put distance in. */
    public final boolean tryReposition(final boolean closer) {
        // Needs a non-null foe; act only calls it after checking one.
        final int curDist = Run.instance.level.distance(pos, foe.pos);
        int[] options = new int[8];
        int count = 0;
        for (int ofs : Nav.neighbourOffsets) {
            final int next = pos + ofs;
            if (Run.instance.level.passable[next] && !Run.instance.level.solid[next]
                    && Turns.occupancy.getAt(next) == null) {
                final int dist = Run.instance.level.distance(next, foe.pos);
                // Closing in also accepts cells at the same distance, so it can sidestep when
                // nothing nearer is free. Backing off needs a strictly farther cell.
                if (closer ? dist <= curDist : dist > curDist) {
                    options[count++] = next;
                }
            }
        }
        if (count == 0) return false;

        final int to = options[Random.nextInt(count)];
        final int from = pos;
        move(to, true);
        moveSprite(from, to);
        // A plain step costs 1/speed, unlike the pounce, which costs paceMultiplier().
        spend(1f / speed());
        return true;
    }

    @Override public void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Keys must match the ones written in storeInBundle.
        pounceCooldown = bundle.getInt("pounce_cd");
        backstepCooldown = bundle.getInt("backstep_cd");
    }
}
