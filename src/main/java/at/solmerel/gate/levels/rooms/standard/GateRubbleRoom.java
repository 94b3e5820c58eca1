/*
 * Paints an open chamber and turns roughly a quarter of its interior into the current biome's
 * floor tile. It then places tile 32 or 33 on 9% of candidate cells, but only where the whole 3x3
 * area is open and no door is adjacent.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

/**
 * Floor scattered with the biome's rubble tile and a few standalone features
 * placed away from the doors.
 */
public class GateRubbleRoom extends Chamber {

	@Override
	public final float[] getSizeWeights() {
		return new float[]{3, 2, 0};
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFloorAndWalls(level, 5);
		upgradeDoors();

		int rubbleTile = GateBiome.current().world.floorTile();
		for (int i = left + 1; i < right; i++) {
			for (int j = top + 1; j < bottom; j++) {
				// Every interior cell can take the biome tile, including the ring next to the
				// walls.
				if (Random.nextInt(4) == 0) {
					Painter.set(level, i, j, rubbleTile);
				}
			}
		}

		for (int i = left + 2; i < right - 1; i++) {
			outer:
			for (int j = top + 2; j < bottom - 1; j++) {
				// The biome tile passes the 3x3 test only if it is 5, 10, 11, 7 or 28; otherwise
				// it blocks features around it. A placed 32 or 33 also blocks later candidates
				// next to it. About one in three placements is 32.
				if (Random.nextInt(100) < 9) {
					int w = level.width;
					for (int k = -1; k <= 1; k++)
						for (int l = -1; l <= 1; l++) {
							int t = level.map[(j + l) * w + (i + k)];
							if (t != 5 && t != 10
									&& t != 11 && t != 7
									&& t != 28) continue outer;
						}
					for (Door d : doors.values())
						if (Math.abs(d.x - i) <= 1 && Math.abs(d.y - j) <= 1) continue outer;
					Painter.set(level, i, j, Random.nextInt(3) == 0
							? 32
							: 33);
				}
			}
		}

		placeStairs(level);
	}
}
