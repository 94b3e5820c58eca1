/*
 * Paints an open chamber of at least 6 by 6 whose interior decoration is chosen by the ordinal of
 * the current gate biome's feature, from the Feature enum declared at the end. Each branch paints
 * tile patterns or random tiles across the interior, and several then call scatterTiles.
 * scatterTiles places a tile only where canPlaceFeature finds a fully open 3x3 block with no door
 * next to it. COLONNADE and any ordinal not listed go to decorateLongWalls, which is static and
 * takes the chamber as an argument.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;

/**
 * Open room whose decoration depends on the feature type of the current gate biome.
 */
public class GateFeatureRoom extends Chamber {

	public GateFeatureRoom() {
		setMinSizes(6, 6);
	}

	// every other tile along both long walls, two tiles in from them
	public static void decorateLongWalls(RegularLevel level, Chamber chamber) {
		// The longer side (width on a tie) is the run. pos steps by 2 from 2 to length − 3; with
		// width 9 that gives 2, 4 and 6. The cross-axis cell sits two in from the top or left on
		// side 0 and from the bottom or right on side 1.
		boolean horiz = chamber.width() >= chamber.height();
		for (int pos = 2; pos <= (horiz ? chamber.width() : chamber.height()) - 3; pos += 2) {
			for (int side = 0; side < 2; side++) {
				int x = horiz ? chamber.left + pos : (side == 0 ? chamber.left + 2 : chamber.right - 2);
				int y = horiz ? (side == 0 ? chamber.top + 2 : chamber.bottom - 2) : chamber.top + pos;
				// Only cells strictly inside the walls are touched. Of those, only tile 5 cells
				// with no door within one cell are changed.
				if (x > chamber.left && x < chamber.right && y > chamber.top && y < chamber.bottom) {
					int cell = level.indexOf(x, y);
					boolean nearDoor = false;
					for (Door d : chamber.doors.values()) {
						if (d != null && Math.abs(d.x - x) <= 1 && Math.abs(d.y - y) <= 1) {
							nearDoor = true;
						}
					}
					if (!nearDoor && level.map[cell] == 5) {
						Painter.set(level, x, y, 32);
					}
				}
			}
		}
	}

		public final int getRoomId() {
		return 13;
	}

	@Override
	public final float[] getSizeWeights() {
		return new float[]{2, 2, 1};
	}

	/**
	 * Returns true only when every cell of the 3x3 block centred on (x, y) is tile 5, 10, 11, 7 or
	 * 28 and no door is within one cell on both axes. It indexes the map as y * width + x, so x
	 * and y must lie at least one cell inside the level.
	 */
	public final boolean canPlaceFeature(RegularLevel level, int x, int y) {
		int w = level.width;
		for (int k = -1; k <= 1; k++)
			for (int l = -1; l <= 1; l++) {
				int t = level.map[(y + l) * w + (x + k)];
				if (t != 5 && t != 10
						&& t != 11 && t != 7
						&& t != 28) return false;
			}
		for (Door d : doors.values())
			if (Math.abs(d.x - x) <= 1 && Math.abs(d.y - y) <= 1) return false;
		return true;
	}

	public final void scatterTiles(RegularLevel level, int chance, int tile) {
		// Starting two cells in keeps every 3x3 check inside the interior. Tiles placed earlier
		// count in later checks: 32 and 33 are not in the allowed set, so scatterTiles(level, 6,
		// 33) skips cells next to a 32 placed by the call before it.
		for (int i = left + 2; i < right - 1; i++) {
			for (int j = top + 2; j < bottom - 1; j++) {
				if (Random.nextInt(100) < chance && canPlaceFeature(level, i, j))
					Painter.set(level, i, j, tile);
			}
		}
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFloorAndWalls(level, 5);
		upgradeDoors();

		// Ordinals of Feature below: 1 DUNES, 2 LAVA_RIVER, 3 BURIAL_HALL, 4 GROVE, 5 CRAG, 6 BOG,
		// 7 FROZEN, 8 RIFT; 0 COLONNADE goes to default.
		switch (GateBiome.current().world.getFeature().ordinal()) {

			case 1:
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						// Diagonal stripes: (2j + i) mod 5 below 2 marks two of every five cells.
						// In a row with j = 0, columns with i mod 5 equal to 0 or 1 are painted.
						if ((j * 2 + i) % 5 < 2) {
							Painter.set(level, i, j, 7);
						}
					}
				}
				scatterTiles(level, 6, 32);
				break;

			case 4:
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						int r = Random.nextInt(10);
						if (r < 3)        Painter.set(level, i, j, 10);
						else if (r < 5)   Painter.set(level, i, j, 11);
					}
				}
				scatterTiles(level, 14, 32);
				scatterTiles(level, 6, 33);
				break;

			case 2:
				// A line of tile 13 runs along the longer axis. xc is the middle of the cross
				// axis, and yc is the middle of the run.
				boolean horiz = width() >= height();
				int rStart = (horiz ? left : top) + 1;
				int rEnd   = (horiz ? right : bottom) - 1;

				int xMin = horiz ? top :  left;
				int xMax = horiz ? bottom :  right;
				int xc = (xMin + xMax) / 2;
				int yc = (rStart + rEnd) / 2;

				int len = rEnd - rStart + 1;
				boolean[] blocked = new boolean[len];
				// The cells at yc and yc + 1 always become tile 6 instead of 13. Runs of 11 or
				// more get a second pair, placed at random two in from one end. With rStart 1 and
				// rEnd 12: len 12, yc 6, indices 5–6 blocked, plus 2–3 or 8–9.
				blocked[yc - 0 - rStart] = true;
				blocked[yc + 1 - rStart] = true;
				if (len >= 11) {
					int off = Random.nextInt(2) == 0 ? rStart + 2 : rEnd - 3;
					blocked[off - rStart] = true;
					blocked[off + 1 - rStart] = true;
				}

				for (int i = rStart; i <= rEnd; i++) {
					int rx = horiz ? i : xc;
					int ry = horiz ? xc : i;

					// Line cells within one cell of a door are left as they were. Blocked cells
					// become tile 6 whatever the doors.
					if (!blocked[i - rStart]) {
						boolean ok = true;
						for (Door d : doors.values()) {
							if (Math.abs(d.x - rx) <= 1 && Math.abs(d.y - ry) <= 1) {
								ok = false;
								break;
							}
						}
						if (ok) {
							Painter.set(level, rx, ry, 13);
						}
					} else {
						// gaps left in the line for crossing
						Painter.set(level, rx, ry, 6);
					}
				}

				// Only cells still holding tile 5 can become 28, so the line and its gaps keep
				// their tiles.
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						if (level.map[level.indexOf(i, j)] == 5
								&& Random.nextInt(5) == 0) {
							Painter.set(level, i, j, 28);
						}
					}
				}
				break;

			case 3:
				for (int i = left + 2; i < right - 1; i += 2) {
					for (int j = top + 2; j < bottom - 1; j += 2) {
						if (canPlaceFeature(level, i, j)) {
							// Every candidate on the two-cell grid that passes canPlaceFeature
							// gets a feature: 33 one time in three, otherwise 32.
							Painter.set(level, i, j, Random.nextInt(3) == 0
									? 33
									: 32);
						}
					}
				}
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						// Only tile 5 cells qualify, so the features placed above are kept.
						if (level.map[level.indexOf(i, j)] == 5
								&& Random.nextInt(6) == 0) {
							Painter.set(level, i, j, 7);
						}
					}
				}
				break;

			case 5:
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						if (Random.nextInt(3) == 0) {
							Painter.set(level, i, j, 7);
						}
					}
				}
				scatterTiles(level, 12, 32);
				scatterTiles(level, 5, 33);
				break;

			case 6:
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						// Each cell draws 0–9: 0–1 gives 13, 2–4 gives 11, 5–6 gives 10, and 7–9
						// leaves the cell unchanged.
						int r = Random.nextInt(10);
						if (r < 2)        Painter.set(level, i, j, 13);
						else if (r < 5)   Painter.set(level, i, j, 11);
						else if (r < 7)   Painter.set(level, i, j, 10);
					}
				}
				break;

			case 7:
				for (int i = left + 2; i < right - 1; i++) {
					for (int j = top + 2; j < bottom - 1; j++) {
						// About three in four cells at least two in from the walls become 13. The
						// ring next to the walls is not touched here.
						if (Random.nextInt(4) != 0) {
							Painter.set(level, i, j, 13);
						}
					}
				}
				scatterTiles(level, 5, 33);
				break;

			case 8:
				// Tile 14 is scattered first. The later pass only changes tile 5 cells, so it
				// leaves tile 14 in place.
				scatterTiles(level, 10, 14);
				for (int i = left + 1; i < right; i++) {
					for (int j = top + 1; j < bottom; j++) {
						if (level.map[level.indexOf(i, j)] == 5
								&& Random.nextInt(4) == 0) {
							Painter.set(level, i, j, 7);
						}
					}
				}
				break;

			default:
				decorateLongWalls(level, this);
				break;
		}

		placeStairs(level);
	}

	public enum Feature {
		COLONNADE,
		DUNES,
		LAVA_RIVER,
		BURIAL_HALL,
		GROVE,
		CRAG,
		BOG,
		FROZEN,
		RIFT
	}

}
