/*
 * Negative rot status with two forms. The normal form is timed, and its act() removes it as soon
 * as it runs. The deep form has no duration and stays attached, re-checking the target's cell each
 * turn.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

public class BlackRot extends TimedBuff {

	/**
	 * Deep rot shows no value text and a fixed description instead of the level-based one.
	 */
	public boolean deep = false;

	{
		nature = Nature.NEGATIVE;
		iconIndex = 8;

		iconColor = new float[]{0.45f, 0.20f, 0.55f};
	}

	@Override
	public String name() {
		return Messages.get(WorldRule.class, "rot_name");
	}

	@Override
	public String getDescription() {
		return deep ? Messages.get(WorldRule.class, "rot_deep_desc")
				: Messages.get(WorldRule.class, "rot_desc", getLevelText());
	}

	@Override
	public String getHeroMessage() {
		return null;
	}

	@Override
	public float getDuration() {
		return deep ? 0f : reduceByResistance(50f);
	}

	@Override
	public String valueText() {
		return deep ? null : super.valueText();
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean("deep", deep);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		deep = bundle.has("deep");
	}

	@Override
	public boolean act() {
		if (!deep) {
			detach();
			return true;
		}

		// standing in water while not flying ends the deep rot
		Level level = Run.instance.level;
		// The position is range-checked before indexing level.water, so a negative or too-large
		// position keeps the rot instead of failing.
		if (level != null
				&& target.pos >= 0
				&& target.pos < level.length
				&& level.water[target.pos]
				&& !target.flying) {
			detach();
			GLog.warn(Messages.get(WorldRule.class, "rot_off"));
			return true;
		}

		spendConstant(1f);
		return true;
	}
}
