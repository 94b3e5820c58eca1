/*
 * Covers the room's inside with tile 11 wherever a generated patch mask is set.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Patch;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

/** Patches of tall growth over the floor. */
public class RegionDecoPatchChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{3, 2, 1}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// The mask is sized to the inside, width - 2 by height - 2, so it leaves out the wall
		// cells.
		boolean[] patch = Patch.generatePatch(width() - 2, height() - 2, 0.4f, 2);
		for (int y = 0; y < height() - 2; y++) {
			for (int x = 0; x < width() - 2; x++) {
				// The mask is row-major: local (x, y) is at x + y * (width - 2) and maps to level
				// cell (left + 1 + x, top + 1 + y).
				if (patch[x + y * (width() - 2)]) Painter.set(level, left + 1 + x, top + 1 + y, 11);
			}
		}
		upgradeDoors();
		placeStairs(level);
	}
}
