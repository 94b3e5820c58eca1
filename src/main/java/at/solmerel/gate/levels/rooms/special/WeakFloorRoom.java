package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;

/** A room whose floor has fallen in, a ledge left by the door; the floor below gets a pit room. */
public class WeakFloorRoom extends FeatureRoom {

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		hall.paintFloor(14);
		for (int i = 0; i < hall.height; i++) hall.paintLocal(0, i, 5);
		hall.door.upgrade(Room.Door.Type.REGULAR);
	}
}
