package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.painters.Painter;

/**
 * Where stairs may stand in a room, and the ground made around them once placed.
 */
public final class StairSite {

	private StairSite() {
	}

	/** A floor cell inside the room, reachable from its doors, with floor on every side. */
	public static boolean isSuitable(Level level, Chamber room, boolean[] reachable, int cell) {
		if (cell < 0 || cell >= level.length) return false;
		if (reachable != null && !reachable[cell]) return false;
		int x = cell % level.width, y = cell / level.width;
		if (x <= room.left || x >= room.right || y <= room.top || y >= room.bottom) return false;
		if (Terrain.isSolid(level.map[cell]) || level.map[cell] == 14 || level.map[cell] == 13) return false;
		if (!room.isCellAllowed(level, cell)) return false;
		for (int n : Nav.cardinalOffsets) {
			int t = level.map[cell + n];
			if (t == 0 || t == 14) return false;
		}
		return true;
	}

	/** Keeps the cells around the stairs clear: they stay plain floor. */
	public static void reserve(Level level, int cell) {
		int x = cell % level.width, y = cell / level.width;
		for (int j = y - 1; j <= y + 1; j++) {
			for (int i = x - 1; i <= x + 1; i++) {
				int c = i + j * level.width;
				if (c != cell && c >= 0 && c < level.length && level.map[c] != 0 && !Terrain.isStairs(level.map[c])) {
					Painter.set(level, i, j, 5);
				}
			}
		}
	}

	/** Opens the ground around the stairs in a cave: the ring of cells becomes floor. */
	public static void apply(Level level, int cell) {
		int x = cell % level.width, y = cell / level.width;
		for (int j = y - 1; j <= y + 1; j++) {
			for (int i = x - 1; i <= x + 1; i++) {
				if (i <= 0 || j <= 0 || i >= level.width - 1 || j >= level.height - 1) continue;
				int c = i + j * level.width;
				if (c != cell && !Terrain.isStairs(level.map[c])) Painter.set(level, i, j, 5);
			}
		}
	}
}
