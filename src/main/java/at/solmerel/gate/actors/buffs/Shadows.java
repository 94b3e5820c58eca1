/*
 * A non-dispellable invisibility buff that lasts a fixed number of acts and breaks as soon as an
 * enemy stands next to the target. canAttachTo refuses it while an enemy is already adjacent. Once
 * attached, act counts down count each turn and detaches at zero or when an enemy comes adjacent.
 * Attaching and detaching both refresh the target's status, and count is saved to and restored
 * from the bundle.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.persistence.Bundle;

public class Shadows extends Invisibility implements Hooks.Sensing {
    {
        dispellable = false;
        iconIndex = 13;
    }
    /**
     * Acts left before the buff ends; with the default 2 the first act drops it to 1 and
     * reschedules, and the second drops it to 0 and detaches.
     */
    public int count = 2;
    public static boolean hasNearbyEnemy(Char character) {
        for (Char chars : Actor.getChars())
            if (chars != character && chars.alignment != character.alignment && chars.alignment != Char.Alignment.BYSTANDER && character.alignment != Char.Alignment.BYSTANDER && chars.isAlive()) {
                // Only a distance of at most 1 counts, so enemies further away never break or
                // block the buff.
                if (Run.instance.level.distance(character.pos, chars.pos) <= 1) return true;
            }
        return false;
    }

    @Override
    public final boolean isSensing() {
        return true;
    }

    @Override
    public final float getDuration() {
        // The lifetime comes from count, not from a duration.
        return 0f;
    }

    @Override
    public final String valueText() {
        return "";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(count, "count");
    }


    @Override
    public final void onAttach() {
        super.onAttach();
        // The vanish sound plays only when the target has a sprite, but the status refresh below
        // always runs.
        if (target.sprite != null) {
            Sample.INSTANCE.play(Assets.Sounds.vanishSound);
        }
        Buff.refreshStatus(target);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Buff.refreshStatus(target);
    }

    @Override
    public final boolean act() {
        // The decrement happens before the enemy check, so count drops even on the turn an enemy
        // breaks the buff.
        if (--count <= 0 || hasNearbyEnemy(target)) {
            detach();
        }
        else
            addDelay(1.0F);
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        count = bundle.getInt("count");
    }

    @Override
    public final boolean canAttachTo(Char character) {
        return !Shadows.hasNearbyEnemy(character) && super.canAttachTo(character);
    }
}
