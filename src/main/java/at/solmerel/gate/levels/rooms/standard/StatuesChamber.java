/*
 * Sets tile-30 statues on the four cells two steps in from each corner.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** Statues guard the four inner corners. */
public class StatuesChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{3, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// On a room 5 wide the two top statues share x = 2, because left + 2 equals right - 2.
		Painter.set(level, left + 2, top + 2, 30);
		Painter.set(level, right - 2, top + 2, 30);
		Painter.set(level, left + 2, bottom - 2, 30);
		Painter.set(level, right - 2, bottom - 2, 30);
		upgradeDoors();
		placeStairs(level);
	}
}
