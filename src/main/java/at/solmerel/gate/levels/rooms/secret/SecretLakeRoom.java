/*
 * Paints a hidden room with tile-2 floor, sets tile 5 at two local spots, one of them the middle
 * cell, and drops one random loot item on that middle cell.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.levels.rooms.special.Loot;

/** A still lake with an item on an island in the middle. */
public class SecretLakeRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(2);
		// Local coordinates are relative to the hall: column 0 on the entryOffset row.
		hall.paintLocal(0, hall.entryOffset, 5);
		// The middle cell is set to tile 5 before the item is dropped there, so the item never
		// lies on tile 2.
		hall.paintLocal(hall.halfWidth(), hall.halfHeight(), 5);
		hall.dropHeap(Loot.randomItem(), hall.cellIndex(hall.halfWidth(), hall.halfHeight()), Heap.Type.HEAP);
	}
}
