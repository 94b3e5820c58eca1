/*
 * Fills a wall line of tile 0 across the centre of the room along its shorter side, then opens a
 * single tile-5 gap at a random place in that line.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

/** An inner wall splits the room in two, with a gap to pass. */
public class SegmentedRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{1, 3, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Point c = getCenter();
		// A square room gets a vertical wall at c.x.
		if (width() >= height()) {
			// The line covers rows top + 1 to bottom - 1, so it runs from one inset wall to the
			// other.
			Painter.fill(level, c.x, top + 1, 1, height() - 2, 0);
			// With height 7, nextInt(5) puts the gap on one of rows top + 1 to top + 5.
			Painter.set(level, c.x, top + 1 + Random.nextInt(height() - 2), 5);
		} else {
			Painter.fill(level, left + 1, c.y, width() - 2, 1, 0);
			Painter.set(level, left + 1 + Random.nextInt(width() - 2), c.y, 5);
		}
		upgradeDoors();
		placeStairs(level);
	}
}
