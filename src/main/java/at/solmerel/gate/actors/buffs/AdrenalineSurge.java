package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Adds boost to the hero's strength (Prowess); every interval turns the boost drops by one, and
 * the surge ends when it reaches zero.
 */
public class AdrenalineSurge extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 47;
	}

	public int boost;
	public float interval = 800f;

	@Override
	public boolean act() {
		boost--;
		if (boost > 0) {
			spendConstant(interval);
		} else {
			detach();
		}
		return true;
	}

	@Override
	public float getRemaining() {
		return cooldown();
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(boost, "boost");
		bundle.putFloat("interval", interval);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		boost = bundle.getInt("boost");
		interval = bundle.getFloat("interval");
	}
}
