/*
 * Defines a bracelet whose buff, Duel, carries no behaviour of its own, together with two helper
 * buffs. DuelTracker saves a target number and a stack count, and OffBalance is a negative timed
 * buff whose duration shrinks with its total level. The description gives a scaled percentage and
 * the fixed count 3.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSheet;

public class DuelistsBracelet extends Bracelet {

	/** The bracelet's icon, which stands for it in the class rules. */
	public static final int ID = ItemSheet.Icons.DUELISTS_BRACELET;


	{
		icon = ItemSheet.Icons.DUELISTS_BRACELET;
	}

	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		return new Duel();
	}

	/**
	 * Buff that records a target number and a stack count, both written to and read from the
	 * bundle under the keys "target" and "stacks".
	 */
	public static class DuelTracker extends Buff {

		public int target = 0;
		public int stacks = 0;

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(target, "target");
			bundle.putAt(stacks, "stacks");
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			target = bundle.getInt("target");
			stacks = bundle.getInt("stacks");
		}
	}

	public static class OffBalance extends TimedBuff {
		{
			nature = Nature.NEGATIVE;
			dispellable = true;
			iconIndex = 33;
		}
		@Override
		public final float getDuration() {
			// Total level 1 gives (3 - 1) / 3, about 0.67; a total level of 3 or more gives 0
			// because of the floor at ZERO.
			return Math.max(ZERO, 3f - getTotalLevel()) / 3f;
		}
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Any negative level shows one fixed percentage and the count 3 instead of a scaled value.
		if (level < 0) {
			return new Object[]{Messages.formatNumber(10.000001907348633), 3};
		}
		// Level 2 gives 5 + 2.5 = 7.5, shown as 7.5 together with the count 3.
		float percentPerKill = scale(5f, 2.5f, level);
		return new Object[]{Messages.formatNumber(percentPerKill / 100f * 100f), 3};
	}

	public class Duel extends BraceletBuff {}
}
