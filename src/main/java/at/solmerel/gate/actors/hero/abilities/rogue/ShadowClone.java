package at.solmerel.gate.actors.hero.abilities.rogue;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.npcs.MirrorImage;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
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

	/** The echo is a mirror image of the hero on a free cell beside it. */
	@Override
	public void activate(Hero hero) {
		ArrayList<Integer> cells = Mob.freeCellsAround(hero.pos);
		if (cells.isEmpty()) return;
		MirrorImage echo = new MirrorImage();
		echo.ownerId = hero.ensureSerial();
		echo.hero = hero;
		echo.placeAt(Random.pickRandom(cells));
		GameScene.add(echo);
	}

	/** The echo looks like the hero, drawn dark. */
	public static class EchoSprite extends ShadowDoubleSprite {
	}
}
