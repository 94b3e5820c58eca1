/*
 * Picks one of four overlay tiles, 0 to 3, or -1 for none, for each cell, using the level's solid,
 * pit, maskable and map arrays. Mask wraps a level and answers neighbour queries; coordinates off
 * the map count as soil-type tiles and as wall-or-outside. computeTile rebuilds Mask whenever the
 * run's level changes, then branches on whether the cell and the cell below it are soil-type.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;

public class WallMask extends GateTilemap {

	public WallMask() {
		super(Assets.Scenery.wallBlockingImage, null);
	}
	public static final class Mask {
		public final Level level;
		public final int width,height;

		public Mask(Level level) {
			this.level = level;
			this.width = level.width;
			this.height = level.height;
		}

		public final boolean isInBounds(int x, int y) {
			return x >= 0 && y >= 0 && x < width && y < height;
		}

		public final boolean hasTerrain(int x, int y) {
			return isInBounds(x, y) && (level.solid[x + y * width] || level.pit[x + y * width]);
		}

		public final boolean isSolidWall(int x, int y) {
			// Solid or pit cells inside the map are walls, but soil-type ones also need a
			// soil-type or solid or pit cell below.
			if (!hasTerrain(x, y)) return false;
			if (isSolidTile(x, y))
				return isSolidTile(x, y + 1) || hasTerrain(x, y + 1);
			return true;
		}
		public final boolean isSolidTile(int x, int y) {
			return !isInBounds(x, y) || GateTileSheet.isSoilType(level.map[x + y * width]);
		}
		public final boolean isWallOrOutside( int x, int y) {
			return !isInBounds(x,y) || isSolidWall(x,y);
		}
		public final boolean isWallEdge(int x, int y) {
			return isSolidWall(x, y) && !isSolidTile(x, y);
		}
	}

	public Mask mask;
	@Override
	public final int computeTile(int cell) {
		Level level = Run.instance.level;
		// Rebuilt when the run moves to another level, so the sizes and arrays match that level.
		if (mask == null || mask.level != level) {
			mask = new Mask(level);
		}
		Mask mask = this.mask;
		Level map = mask.level;
		int width = mask.width;
		int col = cell % width;
		int row = cell / width;
		// Edge rows and cells not flagged maskable get no overlay.
		if (row < 1 || row >= mask.height - 1 || !map.maskable[cell]) return -1;

		if (mask.isSolidTile(col, row)) {
			if (mask.isSolidTile(col, row + 1)) {
				if (!(mask.isSolidWall(col, row - 1) || mask.isSolidWall(col, row) || mask.isSolidWall(col, row + 1))) return -1;
				// A side counts as open unless its cell in this row and the cell below are both
				// wall or outside.
				boolean right = !(mask.isWallOrOutside(col + 1, row) && mask.isWallOrOutside(col + 1, row + 1));
				boolean left = !(mask.isWallOrOutside(col - 1, row) && mask.isWallOrOutside(col - 1, row + 1));
				// Open on both sides falls through to 2.
				if (!right || !left) {
					if (right) return 0;
					if (left) return 1;
					return -1;
				}
			} else {
				// Here the cell is soil-type but the cell below is not, and terrain id 3 gets no
				// overlay.
				if (map.map[cell] == 3) return -1;
				if (mask.isSolidTile(col - 1, row - 1)
						&& mask.isSolidTile(col, row - 1)
						&& mask.isSolidTile(col + 1, row - 1)) return -1;
				// Needs a wall edge directly above, or one diagonally above with a soil-type cell
				// beside it.
				if (!(mask.isWallEdge(col, row - 1)
						|| (mask.isWallEdge(col - 1, row - 1) && mask.isSolidTile(col - 1, row))
						|| (mask.isWallEdge(col + 1, row - 1) && mask.isSolidTile(col + 1, row)))) return -1;
				if (mask.isSolidWall(col, row + 1)
						|| mask.isWallEdge(col - 1, row)
						|| mask.isWallEdge(col - 1, row + 1)
						|| mask.isWallEdge(col + 1, row)
						|| mask.isWallEdge(col + 1, row + 1)) return -1;
			}
			return 2;
		}

		// A non-soil cell gets tile 3 when it is not a wall, the cell below is a soil-type wall,
		// and each side neighbour in both rows is either not a wall or soil-type.
		if (!mask.isSolidWall(col, row)
				&& mask.isSolidTile(col, row + 1) && mask.isSolidWall(col, row + 1)
				&& (!mask.isSolidWall(col - 1, row) || mask.isSolidTile(col - 1, row))
				&& (!mask.isSolidWall(col + 1, row) || mask.isSolidTile(col + 1, row))
				&& (!mask.isSolidWall(col - 1, row + 1) || mask.isSolidTile(col - 1, row + 1))
				&& (!mask.isSolidWall(col + 1, row + 1) || mask.isSolidTile(col + 1, row + 1))) {
			return 3;
		}
		return -1;
	}
}
