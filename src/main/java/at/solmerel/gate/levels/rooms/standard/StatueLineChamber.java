/*
 * Sets a line of tile-30 statues through the centre along the longer side, on every other cell
 * starting two cells in.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

/** A line of statues down the middle, a gap between each two. */
public class StatueLineChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Point c = getCenter();
		// A square room gets the horizontal line.
		if (width() >= height()) {
			// With left = 0 and right = 9, statues stand at x = 2, 4, 6 and the gaps fall between
			// them.
			for (int x = left + 2; x <= right - 2; x += 2) Painter.set(level, x, c.y, 30);
		} else {
			for (int y = top + 2; y <= bottom - 2; y += 2) Painter.set(level, c.x, y, 30);
		}
		upgradeDoors();
		placeStairs(level);
	}
}
