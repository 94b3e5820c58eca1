/*
 * Builds a hidden-door room over a chasm (tile 14) with a row of tile 6 at the entry offset
 * running its full width, ending in a floor cell that holds a random loot heap.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.levels.rooms.special.Loot;

/** A chasm crossed by a narrow bridge to an item on the far side. */
public class SecretBridgeRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(14);
		int across = hall.entryOffset;
		for (int i = 0; i < hall.width; i++) hall.paintLocal(i, across, 6);
		// The last cell of the row is overwritten with floor, so the item lies on tile 5 at the
		// far side.
		hall.paintLocal(hall.width - 1, across, 5);
		hall.dropHeap(Loot.randomItem(), hall.cellIndex(hall.width - 1, across), Heap.Type.HEAP);
	}
}
