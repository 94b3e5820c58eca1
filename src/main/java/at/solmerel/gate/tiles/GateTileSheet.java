/*
 * Names tile positions in a terrain sheet 16 tiles wide as flat indices built by tileIndex, and
 * sorts terrain ids into fixed walkable, wall, plant and soil sets. getDepth gives a band from 0
 * to 4, taken from the current world's layout index or from the run's depth. getFloorTile maps a
 * value to grass or to one of the WALLS variants. Hardness comes from a table that can be
 * replaced, and isPassable builds on it.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.GateBiome;

/**
 * Tile indices into the 16-column terrain sheets, plus checks on terrain ids.
 */
public final class GateTileSheet {

	/**
	 * Private, so this class of static members cannot be instantiated from outside.
	 */
	private GateTileSheet() {}

	public static final int BLANK = 0;
	/**
	 * Each index is row * 16 + col, so DIRT is 1, GRASS 2, STONE 3, SAND 4, WATER 6 and ICE 12,
	 * all in row 0.
	 */
	public static final int DIRT = tileIndex(0, 1);
	public static final int GRASS = tileIndex(0, 2);
	public static final int STONE = tileIndex(0, 3);
	public static final int SAND = tileIndex(0, 4);
	public static final int WATER = tileIndex(0, 6);
	public static final int ICE = tileIndex(0, 12);
	public static final int[] TREES = {
			tileIndex(0, 5), tileIndex(0, 11), tileIndex(1, 5), tileIndex(1, 7),
			tileIndex(1, 13), tileIndex(1, 14), tileIndex(1, 15)};
	/**
	 * Row 8, columns 5 to 9, which are indices 133 to 137; getFloorTile picks among these five by
	 * band.
	 */
	public static final int[] WALLS = {
			tileIndex(8, 5), tileIndex(8, 6), tileIndex(8, 7), tileIndex(8, 8), tileIndex(8, 9)};
	public static final int DARK_STONE = tileIndex(0, 13);
	public static final int CLAY = tileIndex(0, 14);
	public static final int MOSS = tileIndex(0, 15);
	public static final int ORE_A = tileIndex(1, 0);
	public static final int ORE_B = tileIndex(1, 1);
	public static final int ORE_C = tileIndex(1, 2);
	public static final int ORE_D = tileIndex(1, 3);
	public static final int ORE_E = tileIndex(1, 4);
	public static final int BRICK = tileIndex(1, 6);
	public static final int ROCK_A = tileIndex(1, 8);
	public static final int ROCK_B = tileIndex(1, 9);
	public static final int ROCK_C = tileIndex(1, 10);
	public static final int ROCK_D = tileIndex(1, 11);
	public static final int ROCK_E = tileIndex(1, 12);
	/**
	 * Index 32, the first cell of the third row.
	 */
	public static final int ROW2_FIRST = tileIndex(2, 0);

	public static final int DOOR = tileIndex(3, 0);
	public static final int DOOR_OPEN = tileIndex(3, 1);
	public static final int DOOR_LOCKED = tileIndex(3, 2);
	public static final int GATE = tileIndex(3, 3);
	public static final int PILLAR = tileIndex(3, 8);
	public static final int PILLAR_TOP = tileIndex(3, 9);
	public static final int TORCH = tileIndex(3, 10);
	public static final int CHEST = tileIndex(3, 11);
	public static final int BRIDGE = tileIndex(4, 0);
	public static final int BRIDGE_END = tileIndex(4, 1);
	public static final int FENCE = tileIndex(4, 2);
	public static final int FENCE_END = tileIndex(4, 3);
	public static final int ROAD = tileIndex(4, 5);
	public static final int ROAD_END = tileIndex(4, 6);
	public static final int BUSH = tileIndex(4, 8);
	public static final int BUSH_END = tileIndex(4, 9);
	public static final int FLOWER = tileIndex(4, 10);
	public static final int FLOWER_END = tileIndex(4, 11);
	public static final int SIGN = tileIndex(4, 12);

	// Base + n*4.
	public static final int LEAF_BASE = tileIndex(5, 0);
	/**
	 * LEAF_BASE is 80, so LEAF_n is 80 + 4n, and LEAF_7 reaches 108, which is column 12 of row 6.
	 */
	public static final int LEAF_1 = LEAF_BASE + 4, LEAF_2 = LEAF_BASE + 8, LEAF_3 = LEAF_BASE + 12,
			LEAF_4 = LEAF_BASE + 16, LEAF_5 = LEAF_BASE + 20, LEAF_6 = LEAF_BASE + 24,
			LEAF_7 = LEAF_BASE + 28;

	public static final int ORB = tileIndex(7, 0);
	public static final int ORB_1 = tileIndex(7, 1), ORB_2 = tileIndex(7, 2), ORB_3 = tileIndex(7, 3),
			ORB_4 = tileIndex(7, 4);
	public static final int ORB_5 = tileIndex(7, 8);
	public static final int ORB_6 = tileIndex(7, 10), ORB_7 = tileIndex(7, 11), ORB_8 = tileIndex(7, 13),
			ORB_9 = tileIndex(7, 14);
	/**
	 * Indices 138 to 143, directly after the last WALLS entry at 137.
	 */
	public static final int ORB_10 = tileIndex(8, 10), ORB_11 = tileIndex(8, 11), ORB_12 = tileIndex(8, 12),
			ORB_13 = tileIndex(8, 13), ORB_14 = tileIndex(8, 14), ORB_15 = tileIndex(8, 15);
	public static final int ARCH = tileIndex(9, 0);

	// Variants at stride 4 from the base.
	public static final int CRYSTAL_BASE = tileIndex(12, 0);
	/**
	 * CRYSTAL_BASE is 192 and these offsets run 4, 8, 16, 20, 24, 28; CRYSTAL_7 at 204 sits at
	 * base + 12.
	 */
	public static final int CRYSTAL_1 = CRYSTAL_BASE + 4, CRYSTAL_2 = CRYSTAL_BASE + 8,
			CRYSTAL_3 = CRYSTAL_BASE + 16, CRYSTAL_4 = CRYSTAL_BASE + 20, CRYSTAL_5 = CRYSTAL_BASE + 24,
			CRYSTAL_6 = CRYSTAL_BASE + 28;
	public static final int CRYSTAL_7 = tileIndex(12, 12);

	public static final int SKULL = tileIndex(14, 0);
	public static final int SKULL_1 = tileIndex(14, 1), SKULL_2 = tileIndex(14, 2), SKULL_3 = tileIndex(14, 3),
			SKULL_4 = tileIndex(14, 4), SKULL_5 = tileIndex(14, 5);
	public static final int SKULL_6 = tileIndex(14, 8), SKULL_7 = tileIndex(14, 9), SKULL_8 = tileIndex(14, 10),
			SKULL_9 = tileIndex(14, 11), SKULL_10 = tileIndex(14, 13), SKULL_11 = tileIndex(14, 14);

	public static final int CAVE = tileIndex(15, 0);
	public static final int CAVE_1 = tileIndex(15, 1), CAVE_2 = tileIndex(15, 2), CAVE_3 = tileIndex(15, 3),
			CAVE_4 = tileIndex(15, 4), CAVE_5 = tileIndex(15, 5);

	/**
	 * Row-major index for a sheet 16 tiles wide, so tileIndex(3, 2) is 50.
	 */
	public static int tileIndex(int row, int col) {
		return row * 16 + col;
	}

	/** Depth band 0..4: the world's region index when set, else derived from the run's
	 *  depth and the biome length. */
	public static int getDepth() {
		// A negative layout index means the world sets no region, so the run's depth decides
		// instead.
		int region = GateBiome.current().world.getLayoutIndex();
		if (region >= 0) return Math.min(region, 4);
		// Depth counts from 1: with a biome length of 5, depths 1 to 5 give band 0, and depth 12
		// gives 11 / 5 = 2; results are capped at 4.
		return Math.max(0, Math.min((Run.instance.depth - 1) / Gate.biomeLength(), 4));
	}

	public static boolean isWalkable(int tile) {
		switch (tile) {
			case 4: case 5: case 20: case 22:
			case 7: case 8: case 9: case 10: case 11: case 12:
			case 26: case 27: case 28: case 29:
			case 32: case 33: case 34:
			case 36: case 37: case 38:
				return true;
		}
		// Ids not listed fall back to the wall ids 15 to 19, which also count as walkable.
		return isWallType(tile);
	}

	public static boolean isWallType(int tile) {
		return tile == 15 || tile == 17 || tile == 18 || tile == 19 || tile == 16;
	}

	public static boolean isPlantType(int tile) {
		return tile == 10 || tile == 11 || tile == 12;
	}

	public static boolean isSoilType(int tile) {
		// WallMask treats these soil ids, and any cell off the map, as solid tiles.
		return tile == 0
				|| tile == 1
				|| tile == 2
				|| tile == 3
				|| tile == 23;
	}

	/** A hardness below 50 counts as passable. */
	public static boolean isPassable(int tile) {
		// While TILE_HARDNESS is still empty, every tile gets 94 and so is not passable.
		return getHardness(tile) < 50;
	}

	/** Hardness of a tile; 94 for tiles outside the table. */
	public static int getHardness(int tile) {
		// Negative ids and ids at or past the table's length both take the 94 default.
		return tile >= 0 && tile < TILE_HARDNESS.length ? TILE_HARDNESS[tile] : 94;
	}

	/**
	 * Public and not final, so a table indexed by tile id can be installed here; it starts empty.
	 */
	public static int[] TILE_HARDNESS = new int[0];

	/** The floor tile for a value: grass below 20, the wall variants in bands above. */
	public static int getFloorTile(int depth) {
		int base = GRASS;
		int[] w = WALLS;
		if (depth < 75) {
			if (depth < 20) return base;
			// (depth - 20) / 18 picks the band: 20 to 37 gives WALLS[0], 38 to 55 gives WALLS[1],
			// and 56 to 74 is capped at WALLS[2].
			return w[Math.min(2, (depth - 20) / 18)];
		}
		// Values 75 to 82 return GRASS + 6, index 8; 83 to 91 give WALLS[3], and 92 or more give
		// WALLS[4].
		if (depth < 83) return base + 6;
		if (depth < 92) return w[3];
		return w[4];
	}

}
