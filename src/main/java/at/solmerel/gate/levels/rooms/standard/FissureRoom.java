/*
 * Paints a chamber crossed by straight lines of tile 14 that radiate from its centre. Each line
 * gets one cell of tile 6, which the code calls a bridge. paint starts each attempt by repainting
 * the inset walls, then picks line angles that keep away from door directions and from each other.
 * It then traces and paints the lines and may fill a central block. Pockets must still reach every
 * fillable interior cell from the doors, or the attempt is thrown away. The stair, door, placement
 * and spawn hooks keep those cells away from tile 14 or tile 6.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Pockets;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class FissureRoom extends Chamber {

	public final int getRoomId() {
		return 14;
	}

	@Override
	public float[] getSizeWeights() {
		return new float[]{9, 3, 1};
	}

	@Override
	public final int getPadding() {
		return 7;
	}

	@Override
	public final boolean isStairSpotValid(Level level, int cell) {
		return level.map[cell] != 14 && level.map[cell] != 6;
	}

	@Override
	public final void onStairPlaced(Level level, int cell) {
		// The offsets step one row (±width) and one column (±1), so only the four orthogonal
		// neighbours of the stair are checked. Any of them holding tile 14 becomes tile 5.
		int[] neighbours = new int[]{-level.width, -1, +1, level.width};
		for (int i : neighbours) {
			if (level.map[cell + i] == 14) {
				level.map[cell + i] = 5;
			}
		}
	}

	@Override
	public final boolean canPlaceDoor(Level level, Room room, Point door, int exit) {
		// On top of the parent's rule, a door is refused when the cell one step inward holds tile
		// 14, unless the exit argument is itself 14.
		return super.canPlaceDoor(level, room, door, exit) &&
				(exit == 14 || level.map[level.indexOf(moveInward(door, 1))] != 14);
	}

	@Override
	public final boolean canPlaceAt(Point p, Level l) {
		return super.canPlaceAt(p, l) &&
				l.map[l.indexOf(p)] != 6;
	}

	@Override
	public final boolean canSpawnAt(Point p, RegularLevel level) {
		return super.canSpawnAt(p, level) &&
				level.map[level.indexOf(p)] != 6;
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFill(level);
		upgradeDoors();

		attempts:
		for (int attempt = 0; attempt < 100; attempt++) {
			// This runs at the start of every attempt, so each try repaints the inset before its
			// lines are drawn.
			paintInsetWalls(1, 5, level);

			int mx = (left + right) / 2;
			int my = (top + bottom) / 2;
			Point center = new Point(mx, my);

			// There is one line more than the size category's factor. Normal rooms keep lines at
			// least 30 degrees from any door and larger ones at least 15. Two lines must be 120
			// degrees apart; any other count uses 60.
			int numFeatures = sizeCategory.factor + 1;
			double minOpeningAngle = Math.toRadians(sizeCategory == SizeCategory.NORMAL ? 30 : 15);
			double minFeatureAngle = Math.toRadians(numFeatures == 2 ? 120 : 60);

			ArrayList<Double> angles = new ArrayList<>();
			for (int i = 0; i < numFeatures; i++) {
				// Each line gets up to 100 random angles. If none passes, that line is dropped, so
				// angles can end up with fewer than numFeatures entries.
				for (int ang = 0; ang < 100; ang++) {
					double angle = Random.nextFloat() * 2 * Math.PI;

					//almost any path is valid for an opening,
					//but make sure openings aren't right next to doors
					boolean validAngle = true;
					for (Door d : getDoorList()) {
						if (d == null)
							continue;
						double doorAngle = Math.atan2(d.y - center.y, d.x - center.x);
						// Wrapped angular distance: angle 0.1 and door angle 6.2 give 6.1, which
						// is more than π and becomes 2π − 6.1 ≈ 0.18 rad, about 10 degrees.
						double angleDelta = Math.abs(angle - doorAngle) % (2 * Math.PI);
						if (angleDelta > Math.PI)
							angleDelta = 2 * Math.PI - angleDelta;
						if (angleDelta < minOpeningAngle) {
							validAngle = false;
							break;
						}
					}

					for (double otherAngle : angles) {
						double angleDelta = Math.abs(angle - otherAngle) % (2 * Math.PI);
						if (angleDelta > Math.PI)
							angleDelta = 2 * Math.PI - angleDelta;
						if (angleDelta < minFeatureAngle) {
							validAngle = false;
							break;
						}
					}

					if (validAngle) {
						angles.add(angle);
						break;
					}
				}
			}

			for (double angle : angles) {

				ArrayList<Point> chasm = new ArrayList<>();

				// Walks outward in half-cell steps until the rounded point leaves the room.
				// Rounding often repeats the last cell, so consecutive repeats are skipped and
				// chasm lists cells in order from the centre.
				for (double i = 0; true; i += 0.5) {
					Point p = new Point(
							(int) Math.round(center.x + i * Math.cos(angle)),
							(int) Math.round(center.y + i * Math.sin(angle)));
					if (isInside(p)) {
						if (chasm.isEmpty() || chasm.get(chasm.size() - 1).x != p.x
								|| chasm.get(chasm.size() - 1).y != p.y) {
							chasm.add(p);
						}
					} else {
						break;
					}
				}

				for (Point p : chasm) {
					Painter.set(level, p.x, p.y, 14);
				}
				// one bridge, at least two tiles out from the centre
				if (chasm.size() > 2) {
					// The index is drawn between min(2, size − 1) and size − 1. For example, a
					// 6-cell line draws between 2 and 5.
					Point p = chasm.get(Random.nextIntRange(Math.min(2, chasm.size() - 1),
							chasm.size() - 1));
					Painter.set(level, p.x, p.y, 6);
				}

			}

			// With three or more lines, a square of tile 14 covers the centre. It is 3 cells wide,
			// or 5 once the size category's ordinal reaches 2; a size-5 square starts at centre −
			// 2.
			if (angles.size() >= 3) {
				int size = 3;
				if (sizeCategory.ordinal() >= 2)
					size = 5;
				Painter.fillArea(level, center.x - size / 2, center.y - size / 2, size, size, 14);
			}

			// retry if any open cell got cut off from the doors
			boolean[] reachable = Pockets.findReachableFromDoors(level, this);
			for (int i = left + 1; i < right; i++) {
				for (int j = top + 1; j < bottom; j++) {
					int cell = level.indexOf(i, j);
					// One unreachable cell with terrain that Pockets counts as fillable is enough
					// to restart the outer loop.
					if (!reachable[cell] && Pockets.isFillableTerrain(level.map[cell])) {
						continue attempts;
					}
				}
			}

			placeStairs(level);
			return;
		}

		//if no layout keeps every open cell reachable in 100 tries, just don't place any chasms
		paintInsetWalls(1, 5, level);
		placeStairs(level);
	}

}
