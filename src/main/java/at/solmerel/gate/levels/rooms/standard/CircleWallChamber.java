package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class CircleWallChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{0, 3, 1}; }

	@Override
	public final void onStairPlaced(Level l, int cell) {
		StairSite.reserve(l, cell);
		// From a random one of four directions, cells from one step out are turned from 0 to 5
		// until a non-0 tile is met. This links the stair to the ring.
		int[] dir = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}[Random.nextInt(4)];
		Point p = l.cellToPoint(cell);
		int x = p.x + dir[0], y = p.y + dir[1];
		while (l.map[l.indexOf(x, y)] == 0) {
			Painter.setCell(l, x, y, 5);
			x += dir[0];
			y += dir[1];
		}
	}

	@Override
	public final void paint(RegularLevel level) {

		paintFill(level);
		paintInset(level, 1, 5);

		upgradeDoors();
		paintDoors(level);

		// The inner block is 0 and holds the stair, so onStairPlaced must cut a way out.
		paintInset(level, 3, 0);

		placeStairs(level);
	}

	//stairs go into the centre of the inner block
	@Override
	public final int findStairCell(Level level, boolean[] reachable) {
		return ((left+right)/2)+((bottom+top)/2)*level.width;
	}

}
