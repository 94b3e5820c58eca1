/*
 * Feeds WarCrest fury from both directions, outgoing damage and incoming damage caused by a
 * character, and returns the damage unchanged.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.items.WarCrest;

public final class CrestRules implements Trigger {

	@Override
	public int modifyDamageDealt(Hero hero, Char enemy, int dmg, boolean ranged) {
		WarCrest.gainFury(dmg, hero, false);
		return dmg;
	}

	@Override
	public int modifyRoll(Hero hero, Object reason, int dmg) {
		// Only damage whose reason is a Char builds fury; other sources pass through without it.
		if (reason instanceof Char) {
			WarCrest.gainFury(dmg, hero, true);
		}
		return dmg;
	}
}
