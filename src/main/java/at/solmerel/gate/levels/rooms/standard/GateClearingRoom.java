package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

/**
 * Open floor with scattered decorative tiles and the odd standalone feature
 * placed away from the doors.
 */
public class GateClearingRoom extends Chamber {

	@Override
	public final float[] getSizeWeights() {
		return new float[]{3, 2, 0};
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFloorAndWalls(level, 5);
		upgradeDoors();

		for (int i = left + 1; i < right; i++) {
			for (int j = top + 1; j < bottom; j++) {
				// About 40% of interior cells become tile 10, 20% become tile 11, and the rest
				// keep the floor.
				int r = Random.nextInt(10);
				if (r < 4)        Painter.set(level, i, j, 10);
				else if (r < 6)   Painter.set(level, i, j, 11);
			}
		}

		// features only where the whole 3x3 area is open and no door is adjacent
		for (int i = left + 2; i < right - 1; i++) {
			outer:
			for (int j = top + 2; j < bottom - 1; j++) {
				// There is a 7% chance per cell. Candidates stay one tile inside the walls, so the
				// 3x3 check reads only room cells.
				if (Random.nextInt(100) < 7) {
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
					// Tiles 32 and 33 are equally likely.
					Painter.set(level, i, j, Random.nextInt(2) == 0
							? 32
							: 33);
				}
			}
		}

		placeStairs(level);
	}
}
