package at.solmerel.gate.items;

import at.solmerel.gate.persistence.Bundle;

/**
 * Carried, it brings its bearer back from death once and is used up; a blessed one brings the
 * bearer back with more health.
 */
public class PhoenixFeather extends Item {

	private static final String BLESSED = "blessed";

	public boolean blessed = false;

	{
		image = 102;
		stackable = true;
		bones = true;
	}

	@Override
	public boolean isSimilar(Item item) {
		return super.isSimilar(item) && ((PhoenixFeather) item).blessed == blessed;
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	@Override
	public int price() {
		return 50 * quantity;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean(BLESSED, blessed);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		blessed = bundle.has(BLESSED);
	}
}
