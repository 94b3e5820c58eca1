/*
 * Heat or cold exposure on a character that deals periodic damage while the character is
 * unprotected. act counts consecutive unprotected turns and deals damage each time the count
 * reaches a multiple of the current world's range. Protection resets the count. The nested Ward is
 * a timed buff whose immunities are the same classes isSafe checks.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.utils.GLog;

import java.util.HashSet;

public class GateClimate extends Buff {

	{
		nature = Nature.NEGATIVE;
		announced = true;
	}

	/**
	 * heat selects between the fire rules and the cold rules in isSafe, and also picks the name,
	 * the description, the icon and the warning text.
	 */
	public boolean heat = true;
	/**
	 * Counts consecutive unprotected turns. It is set back to 0 on any turn where isSafe holds.
	 */
	public int exposure = 0;

	@Override
	public String getDescription() {
		return Messages.get(this, (heat ? "heat_desc" : "cold_desc"), Messages.get(this, isSafe() ? "safe" : "unsafe"));
	}

	@Override
	public int icon() {
		return heat ? 2 : 15;
	}

	@Override
	public void storeInBundle(Bundle b) {
		super.storeInBundle(b);
		b.data.putBoolean("heat", heat);
		b.putAt(exposure, "exposure");
	}

	@Override
	public String name() {
		return Messages.get(this, heat ? "heat_name" : "cold_name");
	}

	@Override
	public void updateIcon(BuffIcon icon) {
		if (isSafe()) icon.setColor(0.4f, 1.0f, 0.6f);
	}

	public boolean isSafe() {
		if (target == null) return false;
		// Heat is countered by Burning immunity or FireImbue. Cold is countered by Chill immunity,
		// Frost immunity or FrostImbue.
		if (heat) return target.isImmune(Burning.class) || target.hasBuff(FireImbue.class);
		return target.isImmune(Chill.class) || target.isImmune(Frost.class) || target.hasBuff(FrostImbue.class);
	}

	@Override
	public boolean act() {
		if (!target.isAlive()) {
			detach();
			return true;
		}
		if (isSafe()) {
			exposure = 0;
		} else {
			exposure++;
			int period = WorldRule.current().getRange();
			// Damage lands every period turns of exposure. For example, with period 5 and depth
			// 13, turns 5, 10, 15 … deal 1 + 13/6 = 3 each. The warning fires only on the first
			// hit and only for the hero.
			if (exposure % period == 0) {
				if (exposure == period && target == Run.instance.hero) {
					GLog.warning(Messages.get(this, heat ? "hot" : "cold"));
				}
				target.damage(1 + Run.instance.depth / 6, this);
				// A hero killed by this damage triggers game over with this class as the cause.
				if (target == Run.instance.hero && !target.isAlive()) {
					Gate.onGameOver(getClass());
				}
			}
		}
		spend(1f);
		return true;
	}

	@Override
	public void restoreFromBundle(Bundle b) {
		super.restoreFromBundle(b);
		heat = b.has("heat");
		exposure = b.getInt("exposure");
	}

	/**
	 * Timed protection lasting 300 turns lowered by resistance. heating chooses whether it grants
	 * Burning immunity or Chill and Frost immunity, and it is saved under "which".
	 */
	public static class Ward extends TimedBuff {

		{
			nature = Nature.POSITIVE;
			iconColor = new float[] { 0.4f, 1.0f, 0.6f };
		}

		public boolean heating = true;

		@Override
		public String getDescription() {
			return Messages.getFor(GateClimate.class, "ward_desc", getRemaining());
		}

		@Override
		public int icon() {
			return heating ? 2 : 15;
		}

		@Override
		public float getDuration() {
			return reduceByResistance(300);
		}

		@Override
		public HashSet<Class<?>> getImmunities() {
			HashSet<Class<?>> immunities = new HashSet<>();
			if (heating) {
				immunities.add(Burning.class);
			} else {
				immunities.add(Chill.class);
				immunities.add(Frost.class);
			}
			return immunities;
		}

		@Override
		public void storeInBundle(Bundle b) {
			super.storeInBundle(b);
			b.data.putBoolean("which", heating);
		}

		@Override
		public String name() {
			return Messages.getFor(GateClimate.class, heating ? "ward_heat" : "ward_cold");
		}

		@Override
		public void restoreFromBundle(Bundle b) {
			super.restoreFromBundle(b);
			heating = b.has("which");
		}
	}
}
