/*
 * A dispellable negative timed buff lasting 20 turns before resistance that raises damage taken by
 * a third.
 */
package at.solmerel.gate.actors.buffs;

public class Vulnerable extends TimedBuff implements Hooks.Victim {
    {
        nature = Nature.NEGATIVE;
        dispellable = true;
        iconIndex = 46;
    }
    @Override
    public final float getDuration() {
        return reduceByResistance(20f);
    }

    @Override
    public final int modifyReceivedDamage(int a) {
        // The cast drops the fraction, so 10 becomes 13 and 1 stays 1.
        return (int) (a * 1.33f);
    }
}
