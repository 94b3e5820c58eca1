/*
 * Sets tile-30 pillars on every other cell along two lines two cells in from opposite walls,
 * running along the longer side of the room.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** A long hall with a row of pillars down each side. */
public class PillarHallRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{1, 3, 2}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// A square room counts as wide, so its pillars run along the top and bottom.
		boolean wide = width() >= height();
		if (wide) {
			// With left = 0 and right = 8, pillars stand at x = 2, 4 and 6.
			for (int x = left + 2; x <= right - 2; x += 2) {
				Painter.set(level, x, top + 2, 30);
				Painter.set(level, x, bottom - 2, 30);
			}
		} else {
			for (int y = top + 2; y <= bottom - 2; y += 2) {
				Painter.set(level, left + 2, y, 30);
				Painter.set(level, right - 2, y, 30);
			}
		}
		upgradeDoors();
		placeStairs(level);
	}
}
