/*
 * Redirects part of incoming damage to a randomly chosen friendly minion when the hero has the
 * demonologist subclass and minions exist.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.actors.hero.DemonologistTraits;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public final class DemonologistRules implements Trigger {

	@Override
	public int modifyRoll(Hero hero, Object reason, int dmg) {
		if ((hero.subClass == HeroSubClass.DEMONOLOGIST || hero.subClass == HeroSubClass.DEMONOLOGIST) && dmg >= 5) {
			ArrayList<Minion> minions = DemonologistTraits.getFriendlyMinions();
			if (!minions.isEmpty()) {
				// Integer division diverts a fifth: dmg 12 sends 2 to the minion and leaves 10,
				// and the dmg >= 5 check avoids a zero portion.
				int portion = dmg / 5;
				Minion minion = Random.pickRandom(minions);
				minion.damage(portion, hero);
				dmg -= portion;
			}
		}
		return dmg;
	}
}
