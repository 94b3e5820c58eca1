package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Bark armor: adds up to level to its target's armor rolls (Char.drRoll); every interval turns the
 * level drops by one, and the bark falls off at zero.
 */
public class Barkskin extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 24;
	}

	public int level = 0;
	public int interval = 1;

	/** Raises the armor to the level, with the given turns between two losses. */
	public void set(int value, int time) {
		if (level <= value) {
			level = value;
			interval = Math.max(1, time);
			postpone(interval);
		}
	}

	@Override
	public boolean act() {
		if (target.isAlive()) {
			level--;
			if (level > 0) {
				spendConstant(interval);
				return true;
			}
		}
		detach();
		return true;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(level, "level");
		bundle.putAt(interval, "interval");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		level = bundle.getInt("level");
		interval = bundle.getInt("interval");
	}
}
