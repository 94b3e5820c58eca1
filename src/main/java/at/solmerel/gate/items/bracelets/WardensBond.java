/*
 * Defines a bracelet whose Ward buff carries no behaviour of its own. The bracelet supplies its
 * icon and one scaled description percentage.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class WardensBond extends Bracelet {

	{
		icon = ItemSheet.Icons.WARDENS_BOND;
	}

	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		return new Ward();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		float smallPercentAtkBuff = scale(10f, 5f, level);
		// The sign cancels the mirrored negative, so level -2 and level 2 both show 15.
		int sign = (level < 0) ? -1 : +1;
		return new Object[]{Messages.formatNumber(smallPercentAtkBuff / 100f * (100f * sign))};
	}

	public class Ward extends BraceletBuff {}
}
