/*
 * Paints an open chamber of at least 7 by 7 with a block of tile 13 that starts two cells in from
 * the walls and leaves out the block's four corners. In BOG biomes, roughly one in three of the
 * remaining tile 5 cells then becomes tile 10.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

public class GatePondRoom extends Chamber {

	public GatePondRoom() {
		setMinSizes(7, 7);
	}

	@Override
	public final float[] getSizeWeights() {
		return new float[] {2, 2, 1};
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFloorAndWalls(level, 5);
		upgradeDoors();

		// centre block with its corners left open
		int left2  = left + 2,  right2  = right - 2;
		int top2   = top + 2,  bottom2   = bottom - 2;
		// A cell is skipped only when it lies on an edge column and an edge row of the block at
		// once, which means a corner. With left 0 and right 6 the columns run 2..4, and with the
		// same rows the block is a plus of five cells.
		for (int i = left2; i<=right2; i++)
			for (int j = top2; j<=bottom2; j++)
				if ((i != left2 && i != right2) || (j != top2 && j != bottom2))
					Painter.set(level, i, j, 13);

		// sparse decoration on the remaining floor, if the biome allows it
		if (GateBiome.current().world.getFeature() == GateFeatureRoom.Feature.BOG) {
			for (int i = left + 1; i < right; i++) {
				for (int j = top + 1; j < bottom; j++) {
					if (level.map[level.indexOf(i, j)] == 5
							&& Random.nextInt(3) == 0) {
						Painter.set(level, i, j, 10);
					}
				}
			}
		}

		placeStairs(level);
	}
}
