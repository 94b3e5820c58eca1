/*
 * Defines a bracelet whose Gale buff tracks how far the wearer has moved since last standing
 * still. Each turn, act adds the tiles moved to a running count and sets charged once the count
 * reaches 3; standing still resets both. The description gives scaled percentages.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class Galestep extends Bracelet {

	/** The bracelet's icon, which stands for it in the class rules. */
	public static final int ID = ItemSheet.Icons.GALESTEP;


	{
		icon = ItemSheet.Icons.GALESTEP;
	}
	public static final int ZERO = 0;

	@Override
	public final BraceletBuff createBuff() {
		Gale g = new Gale();
		// A lastValue of -1 means no position is recorded yet, so the first act only resets the
		// count and records the position.
		g.lastValue = -1;
		g.count = 0;
		g.charged = false;
		return g;
	}

	@Override
	public final Object[] getDescArgs(int level) {
		if (level < 0) {
			// Negative levels show a positive magnitude, e.g. level -1 gives scale -10, times -100
			// / 100 = 10.
			float percentPerKill = scale(10f, 5f, level);
			return new Object[]{Messages.formatNumber(percentPerKill / 100f * -100f)};
		}
		float percentPerKill = scale(10f, 5f, level);
		// At level 0 the secondary percentage is 0; above 0 it equals the primary, e.g. 15 at
		// level 2.
		float secondaryPercentPerKill = (level > 0) ? scale(10f, 5f, level) / 100f : 0f;
		return new Object[]{Messages.formatNumber(percentPerKill / 100f * 100f), 3,Messages.formatNumber(secondaryPercentPerKill * 100f)};
	}

	public class Gale extends BraceletBuff {
		public int lastValue;
		public int count;
		public boolean charged;
		@Override
		public final boolean act() {
			// Moving 2 tiles and then 1 tile gives a count of 3 and sets charged, which stays set
			// until the wearer stands still.
			if (lastValue < 0 || target.pos == lastValue) {
				count = 0; charged = false;
			} else if ((count += Run.instance.level.distance(lastValue, target.pos)) >= 3) {
				charged = true;
			}
			lastValue = target.pos;
			super.act();
			return true;
		}
	}
}
