/*
 * Sets tile 23 on random inner cells, each with a chance of one in eight, then always puts tile 34
 * on the centre.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

/** Bones and skulls piled on the floor, a heap of them in the middle. */
public class SkullsRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 0}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		for (int y = top + 2; y <= bottom - 2; y++) {
			for (int x = left + 2; x <= right - 2; x++) {
				// The inset of two keeps bones off the cells next to the walls.
				if (Random.nextInt(8) == 0) Painter.set(level, x, y, 23);
			}
		}
		Point c = getCenter();
		// This is set after the random pass, so the centre is always tile 34, even if it was
		// picked above.
		Painter.set(level, c.x, c.y, 34);
		upgradeDoors();
		placeStairs(level);
	}
}
