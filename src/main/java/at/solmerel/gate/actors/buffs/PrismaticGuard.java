package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Keeps the health of the hero's prismatic image while the image is not on the level.
 */
public class PrismaticGuard extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 52;
	}

	public float left;

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("left", left);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		left = bundle.getFloat("left");
	}
}
