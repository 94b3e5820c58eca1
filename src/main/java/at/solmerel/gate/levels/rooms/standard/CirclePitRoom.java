/*
 * Pit chamber: fill with 0, a ring of 5 one cell in, doors, then 14 from three cells in, then the
 * stair. All four size categories are allowed at 8:4:2:1, and padding 8 raises the minimum side to
 * 8.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

public class CirclePitRoom extends Chamber {

	@Override
	public final float[] getSizeWeights() { return new float[]{8, 4, 2, 1}; }

	@Override
	public final int getFillTile() { return 14; }

	@Override
	public final void paint(RegularLevel level) {

		paintFill(level);
		paintInset(level, 1, 5);

		upgradeDoors();
		paintDoors(level);

		paintInset(level, 3, 14);

		placeStairs(level);

	}

	@Override public final int getPadding() { return 8; }
}
