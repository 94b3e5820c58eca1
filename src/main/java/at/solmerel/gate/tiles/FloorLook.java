package at.solmerel.gate.tiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;

/**
 * How the current floor's ground looks: which sheet tile each cell's terrain draws as, and which
 * cell lies under a point of the map. Rebuilt when the current level changes.
 */
public final class FloorLook {

	private static FloorLook instance;

	public final Level level;

	private FloorLook(Level level) {
		this.level = level;
	}

	public static synchronized FloorLook get() {
		Level level = Run.instance.level;
		if (instance == null || instance.level != level) instance = new FloorLook(level);
		return instance;
	}

	/** The cell under a point of the map in pixels, or -1 outside; with clamp the nearest cell. */
	public int cellAt(int x, int y, boolean clamp) {
		int cx = Math.floorDiv(x, CustomTilemap.SIZE);
		int cy = Math.floorDiv(y, CustomTilemap.SIZE);
		if (clamp) {
			cx = Math.max(0, Math.min(level.width - 1, cx));
			cy = Math.max(0, Math.min(level.height - 1, cy));
		} else if (cx < 0 || cy < 0 || cx >= level.width || cy >= level.height) {
			return -1;
		}
		return cx + cy * level.width;
	}

	/** The sheet tile the terrain of a cell draws as. */
	public int tileFor(int cell) {
		return tileFor(level.map[cell], cell);
	}

	/** The sheet tile a terrain draws as on a cell. */
	public static int tileFor(int t, int cell) {
		switch (t) {
			case 13: return GateTileSheet.WATER;
			case 14: return GateTileSheet.BLANK;
			case 15: return GateTileSheet.DOOR;
			case 16: return GateTileSheet.DOOR_OPEN;
			case 4: return GateTileSheet.DOOR_LOCKED;
			case 20: case 21: case 22: return GateTileSheet.GATE;
			case 30: return GateTileSheet.PILLAR;
			case 6: return GateTileSheet.ROAD;
			case 10: case 11: case 12: return GateTileSheet.GRASS;
			case 34: return GateTileSheet.ROCK_A;
			case 25: return GateTileSheet.SIGN;
			case 3: return GateTileSheet.FENCE;
			default:
				if (GateTileSheet.isSoilType(t)) return GateTileSheet.WALLS[Math.floorMod(cell * 31, GateTileSheet.WALLS.length)];
				return GateTileSheet.getFloorTile(GateTileSheet.getDepth() * 20);
		}
	}

	/** Whether a cell draws as plain ground that an edge may overlap. */
	public boolean isGround(int cell) {
		int t = level.map[cell];
		return !GateTileSheet.isSoilType(t) && t != 14 && t != 13;
	}
}
