package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.Bundle;

/**
 * Creature that leaps to a target it isn't adjacent to. A cooldown prevents
 * leaping every turn.
 */
public abstract class LeapingCreature extends GateCreature {

    /** Turns remaining before leap can refire; starts delayed. */
    public int leapCooldown = 2;

    /** Max leap distance. Override to tune. */
    public int getLeapRange() {
        return 4;
    }

    @Override
    public final boolean canReach(Char target) {
        // Normal reach always counts. A leap counts only once the cooldown is 0 and a clear cell
        // lies within leap range.
        if (super.canReach(target)) return true;
        if (leapCooldown > 0) return false;
        return firstClearCell(getLeapRange(), target) != -1;
    }

    @Override
    public final boolean attackOrSpot(Char target) {
        // The leap is used only when the target is not adjacent. Adjacent targets get the parent
        // attack.
        if (!Run.instance.level.adjacent(pos, target.pos)) {
            int cell = firstClearCell(getLeapRange(), target);
            if (cell != -1) {
                // act() decrements before the parent runs, so this 5 reaches 0 on the fifth later
                // act().
                leapCooldown = 5;
                int from = pos;
                // Hops over the gap: straight to a clear tile within leap range.
                move(cell, true);
                moveSprite(from, cell);
                spend(paceMultiplier());
                if (attack(target, 1.4f, 0.0f, 1.2f) && target.isAlive()) {
                    // A landed leap strike on a living target also triggers the bonus hit, passing
                    // 0 as the damage.
                    onBonusHit(0, target);
                }
                return true;
            }
        }
        return super.attackOrSpot(target);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // The "leap_cd" key must match restoreFromBundle.
        bundle.putAt(leapCooldown, "leap_cd");
    }

    @Override
    public final boolean act() {
        if (leapCooldown > 0) leapCooldown--;
        return super.act();
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        leapCooldown = bundle.getInt("leap_cd");
    }
}
