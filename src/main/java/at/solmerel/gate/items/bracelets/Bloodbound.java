/*
 * Defines a bracelet whose buff, Bond, carries no behaviour of its own. The bracelet only supplies
 * its icon and the number shown in its description.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class Bloodbound extends Bracelet {

	{
		icon = ItemSheet.Icons.BLOODBOUND;
	}
	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		return new Bond();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Any negative level shows the fixed value 1 (ZERO + 1) instead of a scaled one.
		if (level < 0) return new Object[]{ZERO + 1};
		// Level 3 gives 5 + 2.5 * 2 = 10, and the formatted value stays 10 after dividing and
		// multiplying by 100.
		float percentPerKill = scale(5f, 2.5f, level);
		return new Object[]{Messages.formatNumber(percentPerKill / 100f * 100f)};
	}

	public class Bond extends BraceletBuff {}
}
