package at.solmerel.gate.actors.hero.abilities.rogue;

import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.sprites.ShadowDoubleSprite;

/**
 * The rogue calls up a shadowy echo of itself that fights beside it.
 */
public class ShadowClone extends ArmorFeat {

	@Override
	public int iconId() {
		return 3;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.SHADOW_BLADE, Skill.CLONED_ARMOR, Skill.PERFECT_COPY, Skill.HEROIC_ENERGY};
	}

	/** The echo looks like the hero, drawn dark. */
	public static class EchoSprite extends ShadowDoubleSprite {
	}
}
