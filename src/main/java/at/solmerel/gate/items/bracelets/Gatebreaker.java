/*
 * Defines a bracelet whose Breaker buff carries no behaviour of its own, along with a helper that
 * decides whether a character is a boss, a miniboss or a champion. The description shows two
 * scaled percentages.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

public class Gatebreaker extends Bracelet {

	public static boolean isBossOrChampion(Object obj) {
		// Anything that is not a Char gives false; a Char qualifies through the BOSS or MINIBOSS
		// property or an attached ChampionEnemy buff.
		if ((obj instanceof Char)) {
			Char ch = (Char) obj;
			if (Char.hasProperty(ch, Char.Property.BOSS)
					|| Char.hasProperty(ch, Char.Property.MINIBOSS)
					|| ch.buff(ChampionEnemy.class) != null)
				return true;
		}
		return false;
	}

	{
		icon = ItemSheet.Icons.GATEBREAKER;
	}

	@Override
	public final BraceletBuff createBuff() {
		return new Breaker();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		float percentPerKill = scale(10f, 5f, level);
		float smallerPercentPerKill = scale(5f, 2.5f, level);
		// The sign cancels the mirrored negative, so level -2 gives scale -15 and -7.5, both shown
		// as 15 and 7.5.
		int sign = (level < 0) ? -1 : +1;
		return new Object[]{Messages.formatNumber(percentPerKill / 100f * (100f * sign)), Messages.formatNumber(smallerPercentPerKill / 100f * (100f * sign))};
	}

	public class Breaker extends BraceletBuff {}
}
