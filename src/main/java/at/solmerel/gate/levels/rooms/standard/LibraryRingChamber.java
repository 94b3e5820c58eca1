package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

/** A ring of bookshelves in the middle of the room, open in the middle of each side. */
public class LibraryRingChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{0, 3, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Painter.fill(level, this, 2, 3);
		Painter.fill(level, this, 3, 5);
		Point c = getCenter();
		Painter.set(level, c.x, top + 2, 5);
		Painter.set(level, c.x, bottom - 2, 5);
		Painter.set(level, left + 2, c.y, 5);
		Painter.set(level, right - 2, c.y, 5);
		upgradeDoors();
		placeStairs(level);
	}
}
