/*
 * Plain room: 0 on the border and 5 inside, each door upgraded to REGULAR and painted with half
 * the room size across from its wall, then the stair.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;

import java.util.Collection;

public class CircleRoom extends Chamber {

	@Override
	public final float[] getSizeWeights() { return new float[]{8, 4, 2, 1}; }

	@Override
	public final void paint(RegularLevel level) {

		Painter.fillArea(level, this, 0);
		Painter.fillRect(level, left+1, top+1, width()-2, height()-2, 5);

		for (Door door : doors.values()){
			door.upgrade(Door.Type.REGULAR);
			int leftRight = (door.x == left || door.x == right ? 1 : 0);
			Painter.paintDoor(level, this, door, (leftRight == 1 ? width() / 2 : height() / 2), 5);
		}

		placeStairs(level);
	}

}
