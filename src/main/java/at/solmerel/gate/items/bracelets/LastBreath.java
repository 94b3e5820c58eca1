/*
 * Defines a bracelet whose Breath buff links back to its bracelet, plus a spentOn marker that
 * records the floor where its revival was used. activeCount compares that marker with the current
 * depth and branch, and spentOn is saved in the bundle. A static helper cuts experience by 20%
 * when the given enemy carries negative Breath power.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.Run;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSheet;

public class LastBreath extends Bracelet {

	{
		icon = ItemSheet.Icons.LAST_BREATH;
	}

	public static final int ZERO = 0;
	/**
	 * -1 means spent on no floor yet; otherwise it holds depth * 100 + branch.
	 */
	public int spentOn = -1;

	@Override
	public final BraceletBuff createBuff() {
		return new Breath();
	}

	public static int applyBreathDiscount(int experience, Char enemy) {
		// Experience is unchanged for a null enemy, for zero or negative experience, and when the
		// enemy's summed Breath power is zero or more.
		if (enemy == null || experience <= 0) return experience;
		if (sumPowerOf(enemy, Breath.class) >= 0) return experience;
		// With negative power, 7 experience becomes round(5.6) = 6.
		return Math.round(experience * 0.8f);
	}

	private static final String SPENT_ON = "spent_on";

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(spentOn, SPENT_ON);
	}

	@Override
	public final Object[] getDescArgs(int level) {
		if (level < 0) return new Object[]{Messages.formatNumber(19.999998092651367)};
		// Level 0 shows 0 percent, and level 2 shows 15 percent.
		float experiencePercent = (level > 0) ? scale(10f, 5f, level) / 100f : 0f;
		return new Object[]{Messages.formatNumber(experiencePercent * 100f)};
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		spentOn = bundle.getInt(SPENT_ON);
	}

	/** A breath is left while the bracelet's revival is not spent on this floor (depth * 100 + branch). */
	public final int activeCount() {
		// At depth 5 in branch 0 the key is 500, so spentOn 500 gives 0 there and 1 on any other
		// floor.
		return spentOn == Run.instance.depth * 100 + Run.instance.branch ? 0 : 1;
	}

	public class Breath extends BraceletBuff {
		public final LastBreath owner = LastBreath.this;
	}
}
