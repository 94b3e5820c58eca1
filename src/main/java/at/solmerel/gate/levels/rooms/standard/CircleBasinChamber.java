/*
 * Basin chamber of LARGE or GIANT size, with both sides made odd by randomizeSize. Inside the
 * walls it paints a ring of 5, an inner block of 14 and a cross of 6 through the middle, then
 * scatters tile 13 from a Patch mask. findStairCell puts the stair on the centre cell.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Patch;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

import java.util.ArrayList;

public class CircleBasinChamber extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{0, 3, 1}; }

	@Override
	public final int getMinHeight(){
		return super.getMinHeight()+1;
	}

	@Override
	public final int getMinWidth(){
		return super.getMinWidth()+1;
	}

	@Override
	public final int getFillTile() {
		return 13;
	}

	@Override
	public final boolean randomizeSize(int minW, int maxW, int minH, int maxH) {
		if (!super.randomizeSize(minW, maxW, minH, maxH)) return false;
		// An even width or height is trimmed by one, so 12 becomes 11.
		if (width() % 2 == 0) right--;
		if (height() % 2 == 0) bottom--;
		return true;
	}

	@Override
	public final int getStairTile() {
		return stair == Stair.ARRIVAL ? 21 : 22;
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFill(level);
		paintInset(level, 1, 5);

		upgradeDoors();
		paintDoors(level);

		paintInset(level, 3, 14);

		int half = (left+right)/2;
		int horiz = (bottom+top)/2;
		Painter.paintRect(level, half, top+1, 1, height()-2, 6);
		Painter.paintRect(level, left+1, horiz, width()-2, 1, 6);

		// Rooms wider or taller than 11 get a 3x3 block of 6 at the centre; with no stair, its
		// middle cell is set to 0.
		if (Math.max(width(), height()) > 11){
			Painter.paintRect(level, half-1, horiz-1, 3, 3, 6);
			if (stair == Stair.NONE) {
				Painter.setCell(level, half, horiz, 0);
			}
		}

		boolean[] patch = Patch.generatePatch(width(), height(), 0.5f, 5);
		for (int i = left + 1; i < right; i++) {
			for (int j = top + 1; j < bottom; j++) {
				// The patch index is relative to the room's corner; only cells still at 5 become
				// 13, and none whose x and y are both within 2 of a door.
				if (patch[(i - left) + (j - top) * width()] && level.map[level.indexOf(i, j)] == 5) {
					boolean terrain = true;
					for (Door door : getDoorList()){
						if (door == null)                    continue;
						if (Math.abs(door.x - i) > 2
								|| Math.abs(door.y - j) > 2)   continue;
						terrain = false;
						break;
					}
					if (terrain){
						Painter.setCell(level, i, j, 13);
					}
				}
			}
		}

		placeStairs(level);
	}

	@Override
	public final int findStairCell(Level level, boolean[] reachable) {
		return ((left+right)/2)+((bottom+top)/2)*level.width;
	}

}
