package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** Raised ground in the middle of the room, the floor round its foot. */
public class TerraceRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		Painter.fill(level, this, 2, 6);
		upgradeDoors();
		placeStairs(level);
	}
}
