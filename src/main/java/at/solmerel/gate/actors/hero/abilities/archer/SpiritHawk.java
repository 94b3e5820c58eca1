package at.solmerel.gate.actors.hero.abilities.archer;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.actors.mobs.npcs.DirectableAlly;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * The archer calls a spirit hawk, an ally that flies ahead and shares what it sees.
 */
public class SpiritHawk extends ArmorFeat {

	@Override
	public int iconId() {
		return 5;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.EAGLE_EYE, Skill.GO_FOR_THE_EYES, Skill.SWIFT_SPIRIT, Skill.HEROIC_ENERGY};
	}

	/** The hawk appears on a free cell beside the hero; with none free, nothing is called. */
	@Override
	public void activate(Hero hero) {
		ArrayList<Integer> cells = Mob.freeCellsAround(hero.pos);
		if (cells.isEmpty()) return;
		HawkAlly hawk = new HawkAlly();
		hawk.placeAt(Random.pickRandom(cells));
		GameScene.add(hawk);
	}

	public static class HawkAlly extends DirectableAlly {
		{
			alignment = Char.Alignment.FRIEND;
			flying = true;
			maxHp = hp = 10;
			baseSpeed = 2f;
			viewDistance = 6;
		}
	}
}
