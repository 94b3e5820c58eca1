/*
 * When triggered, warns the hero and seeds 5 units of Fire on every non-solid cell within radius 2
 * of the trap.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.actors.blobs.Fire;

public class BlazingTrap extends Trap {

	{
		color = ORANGE;
		shape = STARS;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Level level = Run.instance.level;
		for (int c : Trap.area(level, pos, 2)) {
			// Skipping solid cells keeps the fire off walls.
			if (!level.solid[c]) {
				Blob.seed(c, 5, Fire.class);
			}
		}
	}
}

