/*
 * Defines a pack wolf variant with a saved called flag; a called wolf yields no drops and, once
 * restored, has no loot source or reward.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.persistence.Bundle;

public class Wolf extends PackWolf {
	{
		hpScale = 0.85f;
		baseSpeed = 1.2f;
		resetStats();
	}

	public boolean called;

	@Override
	public final String getSpriteName() {
		return "wolf";
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean("called", called);
	}

	// Called wolves drop nothing.
	@Override
	public final float getDropChance() {
		// Checks only the flag, so drops stop even before any reload has cleared the loot source.
		return called ? 0f : dropChance;
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		called = bundle.has("called");
		// Clearing lootSource and rewardScale happens here on restore only.
		if (called) {
			called = true;
			lootSource = null;
			rewardScale = 0;
		}
	}
}
