/*
 * A dispellable negative timed buff lasting 20 turns before resistance that scales damage dealt by
 * 0.67, rounded, so 10 becomes 7 and 1 stays 1.
 */
package at.solmerel.gate.actors.buffs;

public class Weakness extends TimedBuff implements Hooks.Striker {
    {
        nature = Nature.NEGATIVE;
        dispellable = true;
        iconIndex = 14;
    }
    @Override
    public final float getDuration() {
        return reduceByResistance(20f);
    }

    @Override
    public final int modifyDamage(int a) {
        return Math.round(a * 0.67f);
    }

}
