/*
 * Sets tile-30 pillars on a grid of every other cell, starting two cells in from the top-left
 * corner.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** A room held up by pillars standing every other cell. */
public class PillarsChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// The loops stop at bottom - 2 and right - 2, so pillars never touch the inset walls.
		for (int y = top + 2; y <= bottom - 2; y += 2) {
			for (int x = left + 2; x <= right - 2; x += 2) {
				Painter.set(level, x, y, 30);
			}
		}
		upgradeDoors();
		placeStairs(level);
	}
}
