/*
 * Heals an ally of the user at a cost to the user's own health, and hurts anyone else.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;


public class WandOfTransfusion extends Wand {

	{
		image = 208;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch == null) return;
		if (ch.alignment == curUser.alignment) {
			// the user gives of its own health to heal an ally
			int heal = Math.min(ch.maxHp - ch.hp, Math.round(curUser.maxHp * (0.1f + 0.02f * level())));
			ch.hp += heal;
			// The user pays half the heal, at least 1; a heal of 7 costs 3, and a heal of 0 still
			// costs 1.
			curUser.damage(Math.max(1, heal / 2), this);
			Gate.onHeroKilled(curUser, this, name());
		} else {
			// A char not aligned with the user takes 3 plus level to 6 plus twice the level.
			ch.damage(Random.nextIntInRange(3 + level(), 6 + 2 * level()), this);
		}
	}
}
