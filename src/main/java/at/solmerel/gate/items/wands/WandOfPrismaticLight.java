/*
 * Hurts the char the bolt stops on and may blind it, with both the blinding chance and its length
 * rising with level.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;

public class WandOfPrismaticLight extends Wand {

	{
		image = 207;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch == null) return;
		ch.damage(Random.nextIntInRange(1 + level(), 5 + 3 * level()), this);
		// Blinds when a roll below 5 plus level lands on 3 or more, a chance of (2 + level) in (5
		// + level): 2 in 5 at +0, 5 in 8 at +3.
		if (ch.isAlive() && Random.nextInt(5 + level()) >= 3) {
			// Length is 2 plus a third per level; +3 gives 2.99.
			Buff.attachWithAmountScaled(ch, Blindness.class, 2f + level() * 0.33f);
		}
	}
}
