/*
 * Hurts the char the bolt stops on and sets it burning if it lives.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;

public class WandOfFirebolt extends Wand {

	{
		image = 201;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch != null) {
			// At +1 the damage is 2 to 8.
			ch.damage(Random.nextIntInRange(1 + level(), 6 + 2 * level()), this);
			// Only a survivor gets the burning buff.
			if (ch.isAlive()) Buff.attachTo(ch, Burning.class);
		}
	}
}
