/*
 * Sets tile-34 rubble on random inner cells, each with a chance of one in six.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

/** Fallen rubble is scattered over the floor. */
public class RuinsChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{3, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// The loops start and end two cells in, so the cells next to the inset walls never get
		// rubble.
		for (int y = top + 2; y <= bottom - 2; y++) {
			for (int x = left + 2; x <= right - 2; x++) {
				// nextInt(6) == 0 comes up one time in six, so a 4x4 inner area gets about 2 to 3
				// rubble cells.
				if (Random.nextInt(6) == 0) Painter.set(level, x, y, 34);
			}
		}
		upgradeDoors();
		placeStairs(level);
	}
}
