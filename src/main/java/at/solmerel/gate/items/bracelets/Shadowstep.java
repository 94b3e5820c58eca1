/*
 * Defines a bracelet whose Shade buff carries no behaviour of its own. The bracelet supplies its
 * icon and description values scaled from its level.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class Shadowstep extends Bracelet {

	/** The bracelet's icon, which stands for it in the class rules. */
	public static final int ID = ItemSheet.Icons.SHADOWSTEP;


	{
		icon = ItemSheet.Icons.SHADOWSTEP;
	}

	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		return new Shade();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Negating makes negative levels show positive values, e.g. level -3 gives 2.
		if (level < 0) return new Object[]{Messages.formatNumber(-scale(1f, 0.5f, level))};
		float mightBinding = (level > 0) ? scale(20f, 10f, level) / 100f : 0f;
		// Level 3 shows 2 and 40 percent; level 0 shows 0 and 0.
		return new Object[]{Messages.formatNumber(scale(1f, 0.5f, level)), Messages.formatNumber(mightBinding * 100f)};
	}

	public class Shade extends BraceletBuff {}
}
