package at.solmerel.gate.actors.hero.abilities.rogue;

import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.sprites.ShadowDoubleSprite;

/**
 * The rogue vanishes in smoke, leaving a decoy of itself behind.
 */
public class SmokeBomb extends ArmorFeat {

	@Override
	public int iconId() {
		return 2;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.HASTY_RETREAT, Skill.BODY_REPLACEMENT, Skill.SHADOW_STEP, Skill.HEROIC_ENERGY};
	}

	/** The decoy looks like the hero. */
	public static class DecoySprite extends ShadowDoubleSprite {
	}
}
