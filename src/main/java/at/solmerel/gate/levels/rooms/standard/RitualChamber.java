/*
 * Sets a 3x3 block of tile 6 around the centre with tile 25 in its middle, and keeps cells within
 * distance 1 of the centre unavailable for placement.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;

/** A pedestal in the middle inside a ring of marked ground. */
public class RitualChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 1, 0}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Point c = getCenter();
		// The 3x3 block is drawn first; the centre is then overwritten with tile 25.
		Painter.fill(level, c.x - 1, c.y - 1, 3, 3, 6);
		Painter.set(level, c.x, c.y, 25);
		upgradeDoors();
		placeStairs(level);
	}

	@Override
	public boolean isCellAllowed(Level l, int cell) {
		Point c = getCenter();
		return l.distance(cell, l.indexOf(c)) > 1;
	}
}
