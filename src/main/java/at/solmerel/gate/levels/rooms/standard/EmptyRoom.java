/*
 * Simplest chamber: fill with 0, paint 5 one cell inside the walls, upgrade the doors and place
 * the stair; NORMAL is favoured 8:2:1.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

public class EmptyRoom extends Chamber {

	@Override
	public final float[] getSizeWeights() { return new float[]{8, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {

		paintFill(level);
		paintInsetWalls(1, 5, level);

		upgradeDoors();

		placeStairs(level);
	}
}
