/*
 * A dispellable negative timed buff lasting 10 turns before resistance that marks its target
 * through the Dizzy and Disrupts hooks.
 */
package at.solmerel.gate.actors.buffs;

public class Vertigo extends TimedBuff implements Hooks.Dizzy, Hooks.Disrupts {
    {
        nature = Nature.NEGATIVE;
        dispellable = true;
        iconIndex = 33;
    }
    @Override
    public final float getDuration() {
        return reduceByResistance(10f);
    }

}
