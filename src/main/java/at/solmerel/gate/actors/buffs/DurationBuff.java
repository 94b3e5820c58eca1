/*
 * An abstract, positive timed buff that keeps a whole-turn duration of at least 1 next to the
 * remaining time, saved under "given".
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

public abstract class DurationBuff extends TimedBuff {

	{
		nature = Buff.Nature.POSITIVE;
		dispellable = true;
		duration = 1;
	}

	public int duration;

	@Override
	public final float getDuration() {
		// Uses the larger of duration and the total level before resistance.
		return reduceByResistance(Math.max(duration, getTotalLevel()));
	}

	@Override
	public final void delayAtLeast(float time) {
		super.delayAtLeast(time);
		// Only ever raises duration, to the rounded remaining time.
		duration = Math.max(duration, Math.round(getRemaining()));
	}

	@Override
	public final void delay(float time) {
		addDelay(time);
		// Unlike delayAtLeast, this can lower duration: 7.6 turns remaining sets it to 8, and 0.3
		// sets it to 1.
		duration = Math.max(1, Math.round(getRemaining()));
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(duration, "given");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		duration = Math.max(1, bundle.getInt("given"));

	}
}
