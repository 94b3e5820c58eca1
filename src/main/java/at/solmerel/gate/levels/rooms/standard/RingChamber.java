package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** A solid block in the middle; the floor runs round it. */
public class RingChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{0, 3, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Painter.fill(level, this, 3, 0);
		upgradeDoors();
		placeStairs(level);
	}
}
