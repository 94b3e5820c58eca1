/*
 * Fills the room's inside with tile 0, carves a three-cell-wide cross of tile 5 through the
 * centre, then draws a tile-5 line from just inside each door to the centre.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

/** Solid blocks leave a cross of hallways, three cells wide, through the middle. */
public class HallwayChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{1, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Point c = getCenter();
		// The whole inside is made tile 0 first, so only what the next steps carve stays tile 5.
		Painter.fill(level, left + 1, top + 1, width() - 2, height() - 2, 0);
		// A band from c.x - 1 to c.x + 1 covers three columns; the next line does the same for
		// three rows.
		Painter.fill(level, c.x - 1, top + 1, 3, height() - 2, 5);
		Painter.fill(level, left + 1, c.y - 1, width() - 2, 3, 5);
		for (Door door : doors.values()) {
			// These lines join each door to the cross even when the door is off the bands.
			if (door != null) Painter.drawLine(level, moveInward(door, 1), c, 5);
		}
		upgradeDoors();
		placeStairs(level);
	}
}
