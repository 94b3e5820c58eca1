/*
 * Base for buffs that run onTick once per turn while counting down left, their own remaining time.
 * delay, delayAtLeast and getRemaining all work on left instead of the base timer, and left is
 * saved in the bundle.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

public abstract class Ticking extends Buff {
    public float left;
    {
        left = 0F;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putFloat("left", left);
    }

    @Override
    public final void delay(float delay) {
        left += delay;
    }

    // Uses the base buff's delay handling, bypassing the override below
    public final void setLeft(float left) {
        super.delayAtLeast(left);
    }

    @Override
    public final boolean act() {
        onTick();
        // onTick may detach the buff, and then act returns here without touching left or
        // rescheduling.
        if (!attached) {
            return true;
        }
        // The decrement comes after onTick, so left 3 runs onTick three times and detaches on the
        // third act.
        if (--left <= 0f) detach();
        else
            addDelay(1.0F);
        return true;
    }

    public abstract void onTick();

    @Override
    public final float getRemaining() {
        return left;
    }

    @Override
    public void delayAtLeast(float delay) {
        left = Math.max(left, delay);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        left = bundle.getFloat("left");
    }
}
