/*
 * Lines the walls with tile 3 and keeps the inner area tile 5, then clears a tile-5 path two cells
 * deep from each door.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** Bookshelves line the walls; the cells by the doors stay clear. */
public class LibraryHallChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// The inset-1 ring gets tile 3; the inset-2 fill then puts tile 5 back over everything
		// farther in.
		Painter.fill(level, this, 1, 3);
		Painter.fill(level, this, 2, 5);
		for (Door door : doors.values()) {
			// The line runs from one to two cells inward, so each door opens onto tile 5 and not
			// onto tile 3.
			if (door != null) Painter.drawLine(level, moveInward(door, 1), moveInward(door, 2), 5);
		}
		upgradeDoors();
		placeStairs(level);
	}
}
