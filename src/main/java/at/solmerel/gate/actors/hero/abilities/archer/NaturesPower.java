/*
 * Activating the feat only attaches a positive timed tracker to the hero; other code reads the
 * tracker's presence, so the feat keeps no state of its own.
 */
package at.solmerel.gate.actors.hero.abilities.archer;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;

/**
 * The archer draws on nature; while the tracker lasts the hero moves faster (Hero.speed).
 */
public class NaturesPower extends ArmorFeat {

	@Override
	public int iconId() {
		return 4;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.GROWING_POWER, Skill.NATURES_WRATH, Skill.WILD_MOMENTUM, Skill.HEROIC_ENERGY};
	}

	@Override
	public void activate(Hero hero) {
		// This runs after ArmorFeat.use has taken the focus charge, and 8f is the base duration
		// handed to Buff.attachScaled.
		Buff.attachScaled(hero, NaturesPowerTracker.class, NaturesPowerTracker::new, 8f);
	}

	public static class NaturesPowerTracker extends TimedBuff {
		{
			nature = Nature.POSITIVE;
			iconIndex = 41;
		}
	}
}
