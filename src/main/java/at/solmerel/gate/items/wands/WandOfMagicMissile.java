/*
 * Fires a plain bolt that hurts the char it stops on, with a burst of light whose size grows with
 * level.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.buffs.Buff;

public class WandOfMagicMissile extends Wand {

	{
		image = 200;
	}

	/**
	 * Lowest damage at a given level; at +3, 5.
	 */
	public final int min(int lvl) {
		return 2 + lvl;
	}

	/**
	 * Highest damage at a given level; at +3, 14.
	 */
	public final int max(int lvl) {
		return 8 + 2 * lvl;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch != null) {
			ch.damage(Random.nextIntInRange(min(level()), max(level())), this);
			// Burst size is half the level plus 2, so +3 gives 3.
			if (ch.sprite != null) ch.sprite.burst(0xFFFFFFFF, level() / 2 + 2);
		}
	}

	/** Left over magic after a zap: the next zap of another wand is one level stronger. */
	public static class Surplus extends Buff {
		public int level = 0;

		@Override
		public boolean act() {
			// Detaches on its first turn, so it lasts only until it next acts.
			detach();
			return true;
		}
	}
}
