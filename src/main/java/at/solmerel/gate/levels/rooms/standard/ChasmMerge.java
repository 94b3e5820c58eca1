/*
 * Shared border painting for chasm rooms: when the wall is 5 and the neighbour is a ChasmChamber
 * or PlatformRoom, paintChasm fills the area with 14 instead of the wall, then sets this chamber's
 * door to that neighbour, if it has one, to 6.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Rect;

final class ChasmMerge {

	private ChasmMerge() {}

	public static void paintChasm(Level level, Chamber self, Room neighbour, Rect area, int wall) {
		boolean chasmDoor = wall == 5 && isChasmLike(neighbour);
		Painter.fillArea(level, area, chasmDoor ? 14 : wall);
		if (chasmDoor) {
			Room.Door door = self.doors.get(neighbour);
			if (door != null) {
				Painter.setCell(level, door.x, door.y, 6);
			}
		}
	}

	public static boolean isChasmLike(Room neighbour) {
		return neighbour instanceof ChasmChamber
				|| neighbour instanceof PlatformRoom;
	}
}
