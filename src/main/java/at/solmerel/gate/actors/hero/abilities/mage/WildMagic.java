package at.solmerel.gate.actors.hero.abilities.mage;

import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;

/**
 * The mage lets wand charges loose at random; the tracker marks the turns the zaps go on.
 */
public class WildMagic extends ArmorFeat {

	@Override
	public int iconId() {
		return 1;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.WILD_POWER, Skill.FIRE_EVERYTHING, Skill.CONSERVED_MAGIC, Skill.HEROIC_ENERGY};
	}

	public static class WildMagicTracker extends TimedBuff {
		{
			nature = Nature.POSITIVE;
		}
	}
}
