package at.solmerel.gate.actors.hero.abilities.rogue;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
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

	/** Smoke where the hero stood; it reappears on a free cell it sees within 4 and stays unseen a while. */
	@Override
	public void activate(Hero hero) {
		Level level = Run.instance.level;
		ArrayList<Integer> cells = new ArrayList<>();
		for (int c = 0; c < level.length; c++) {
			if (c != hero.pos && level.passable[c] && level.visible[c] && !level.avoid[c]
					&& level.distance(hero.pos, c) <= 4 && Turns.occupancy.getAt(c) == null) {
				cells.add(c);
			}
		}
		GateVfx.showAt(hero.pos, "smoke");
		if (!cells.isEmpty()) {
			Transit.teleportTo(Random.pickRandom(cells), hero);
		}
		Buff.attachScaled(hero, Invisibility.class, Invisibility::new, 5f);
	}

	/** The decoy looks like the hero. */
	public static class DecoySprite extends ShadowDoubleSprite {
	}
}
