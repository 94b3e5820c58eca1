/*
 * Hurts the char the bolt hits, then chills it, or freezes it if it is already chilled.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;

public class WandOfFrost extends Wand {

	{
		image = 206;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		// An empty target cell means the zap does nothing.
		if (ch == null) return;
		// At +1 this deals 3 to 13.
		ch.damage(Random.nextIntInRange(2 + level(), 8 + 5 * level()), this);
		if (ch.isAlive()) {
			// a chilled target freezes solid
			if (ch.buff(Chill.class) != null) {
				Buff.attachWithAmountScaled(ch, Frost.class, 2f + level());
			} else {
				// The chill lasts a scaled 2 plus level, so a second zap within that time finds it
				// and freezes.
				Buff.attachWithAmountScaled(ch, Chill.class, 2f + level());
			}
		}
	}
}
