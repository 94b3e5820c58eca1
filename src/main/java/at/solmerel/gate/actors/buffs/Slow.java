/*
 * A dispellable negative timed buff lasting 10 turns before resistance that stretches its target's
 * time by a factor of 2 through the Stretcher hook, with a tinted icon.
 */
package at.solmerel.gate.actors.buffs;

public class Slow extends TimedBuff implements Hooks.Stretcher {
    {
        nature = Nature.NEGATIVE;
        dispellable = true;
        iconIndex = 7;

        iconColor = new float[]{1.0f, 0.33f, 0.2f};
    }

    @Override
    public final float getDuration() {
        return reduceByResistance(10f);
    }

    @Override
    public final float stretchFactor() {
        return 2;
    }
}
