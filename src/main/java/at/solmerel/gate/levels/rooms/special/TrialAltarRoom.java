/*
 * Paints a room with tile-6 floor and a regular door, puts a loot chest in the middle, and
 * registers the room among the level's altars.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;

/** An altar with a prize, set in a ring of marked ground. */
public class TrialAltarRoom extends FeatureRoom {

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		hall.paintFloor(6);
		hall.door.upgrade(Room.Door.Type.REGULAR);
		hall.dropAt(Loot.randomItem(), hall.halfWidth(), hall.halfHeight(), Heap.Type.CHEST);
		// The room adds itself to level.altars, so the level can find it by that list.
		level.altars.add(this);
	}

	@Override
	public final Place getPlace() {
		// Marks the room as the ALTAR place; final, so subclasses cannot change it.
		return Place.ALTAR;
	}
}
