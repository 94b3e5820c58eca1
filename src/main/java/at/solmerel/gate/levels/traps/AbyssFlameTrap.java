/*
 * When triggered, warns the hero and seeds 6 units of AbyssFlameWall on every non-solid cell
 * within radius 1 of the trap.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.actors.blobs.AbyssFlameWall;

public class AbyssFlameTrap extends Trap {

	{
		color = BLACK;
		shape = STARS;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Level level = Run.instance.level;
		for (int c : Trap.area(level, pos, 1)) {
			// Solid cells are skipped, so flames only appear on open ground.
			if (!level.solid[c]) {
				Blob.seed(c, 6, AbyssFlameWall.class);
			}
		}
	}
}

