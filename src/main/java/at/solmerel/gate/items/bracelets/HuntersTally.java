/*
 * Defines a bracelet whose Tally buff carries no behaviour of its own. The bracelet supplies its
 * icon and two scaled description percentages.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class HuntersTally extends Bracelet {

	{
		icon = ItemSheet.Icons.HUNTERS_TALLY;
	}
	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		return new Tally();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		float percentPerKill = scale(10f, 5f, level);
		float smallerPercentPerKill = scale(5f, 2.5f, level);
		// Multiplying by the sign shows negative levels as positive magnitudes, e.g. level -1
		// gives 10 and 5.
		int sign = (level < 0) ? -1 : +1;
		return new Object[]{Messages.formatNumber(percentPerKill / 100f * (100f * sign)), Messages.formatNumber(smallerPercentPerKill / 100f * (100f * sign))};
	}

	public class Tally extends BraceletBuff {}
}
