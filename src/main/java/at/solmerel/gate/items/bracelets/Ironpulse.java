/*
 * Defines a bracelet whose Pulse buff counts consecutive turns the wearer spends on the same cell.
 * Each act either increments the count or resets it and records the new cell. The description
 * shows a scaled duration, a percentage and the count 3.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class Ironpulse extends Bracelet {

	{
		icon = ItemSheet.Icons.IRONPULSE;
	}
	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		Pulse b = new Pulse();
		// Starting from -1, the first act records the current cell with a count of 0.
		b.lastValue = -1;
		b.count = 0;
		return b;
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Any negative level shows the fixed value 10, and the later negative branch is never
		// reached.
		if (level < 0) return new Object[]{10};
		// Level 2 gives round(3) * 5 = 15 alongside 15 percent; level 0 gives 0 and 0 percent.
		int negativeDurationDebuff = (level < 0) ? -2 : Math.round(scale(2f, 1f, level));
		float smallPercentAtkBuff = (level > 0) ? scale(10f, 5f, level) / 100f : 0f;
		return new Object[]{negativeDurationDebuff * 5, Messages.formatNumber(smallPercentAtkBuff * 100f), 3};
	}

	public class Pulse extends BraceletBuff {
		public int lastValue;
		public int count;
		@Override
		public final boolean act() {
			// Staying put for three turns after arriving leaves the count at 3; any move sets it
			// back to 0.
			if (target.pos == lastValue) {
				++count;
			} else {
				count = 0;
				lastValue = target.pos;
			}
			super.act();
			return true;
		}
	}
}
