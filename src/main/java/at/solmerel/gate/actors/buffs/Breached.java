/*
 * Negative timed buff counting stacks, saved under stacks; its description shows the stack count,
 * a reward figure and the level.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.BuffValueSupplier;
import unnamed.Interpolator;

public class Breached extends TimedBuff {
	
	{
		nature = Nature.NEGATIVE;
		iconIndex = 46;
		iconColor = new float[]{ 1f, 0.6f, 0.3f };
		valueSupplier = new BuffValueSupplier(8, this);
	}
	
	public int stacks = 0;

	@Override
	public String getDescription() {
		Hero hero = Run.instance.hero;
		// Without a hero the figure is 3; it is then rounded to one decimal, so 2.46 shows as
		// round(24.6)/10 = 2.5.
		float reward = hero == null ? 3f
									: Interpolator.interpolate(hero.skillRank(Skill.DEEP_BREACH),
				0.015f, 0.03f, 100f);
		return Messages.format(this, "desc", stacks, Float.toString(Math.round(reward*10f)/10f),
								getLevelText());
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(stacks, "stacks");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		stacks = bundle.getInt("stacks");
	}
}
