package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Adds bonus damage to the hero's next few hits (Hero.damageRoll uses up one hit per roll).
 */
public class PhysicalEmpower extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 51;
	}

	public int bonus;
	public int hitsLeft;

	/** Raises the bonus and the hits left to at least the given values. */
	public void set(int bonus, int hits) {
		this.bonus = Math.max(this.bonus, bonus);
		this.hitsLeft = Math.max(this.hitsLeft, hits);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(bonus, "bonus");
		bundle.putAt(hitsLeft, "left");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		bonus = bundle.getInt("bonus");
		hitsLeft = bundle.getInt("left");
	}
}
