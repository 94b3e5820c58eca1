/*
 * A dispellable negative timed buff lasting 20 turns before resistance that gives the fear mood
 * and reports scary as its target id.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

public class Terror extends TimedBuff implements Hooks.Moody, Hooks.Victim {
    {
        nature = Nature.NEGATIVE;
        dispellable = true;
        iconIndex = 10;

    }
    /**
     * The id returned by targetId, kept across saves through the bundle; it defaults to 0.
     */
    public int scary = 0;
    @Override
    public final float getDuration() {
        return reduceByResistance(20f);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(scary, "scary");
    }

    @Override
    public final void onDamage(Object affector) {
        // Each hit cuts 5 turns: 12 left drops to 7, then 2, and the third hit takes it below zero
        // and detaches the buff.
        addDelay(-5);
        if (getRemaining() <= 0f) detach();
    }

    @Override
    public final int targetId() {
        return scary;
    }

    @Override
    public final Hooks.Mood mood() {
        return Hooks.Mood.FEAR;
    }


    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        scary = bundle.getInt("scary");
    }

}
