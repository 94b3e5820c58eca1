/*
 * Melee weapon on the tier-two brace armory profile, plus Brace, a positive, dispellable timed
 * buff lasting 4 reduced by resistance.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;

public class Quarterstaff extends HandWeapon {

	{
		setArmory(Armory.TIER2_BRACE);
	}

	public static class Brace extends TimedBuff {
		{
			nature = Buff.Nature.POSITIVE;
			dispellable = true;
			iconIndex = 63;
		}

		@Override
		public final float getDuration() {
			return reduceByResistance(4.0f);
		}

	}
}
