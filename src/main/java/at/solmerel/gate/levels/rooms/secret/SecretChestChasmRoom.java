/*
 * Builds a hidden-door chasm room with a floor cell at column 0 of the entry offset and floor
 * ledges in the two far corners, each holding a chest of random loot.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.levels.rooms.special.Loot;

/** Chests left on ledges over a chasm. */
public class SecretChestChasmRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(14);
		hall.paintLocal(0, hall.entryOffset, 5);
		// Local corners (width-1, 0) and (width-1, height-1): a hall 5 wide and 4 tall gives (4,0)
		// and (4,3).
		int[][] ledges = {{hall.width - 1, 0}, {hall.width - 1, hall.height - 1}};
		for (int[] l : ledges) {
			hall.paintLocal(l[0], l[1], 5);
			hall.dropHeap(Loot.randomItem(), hall.cellIndex(l[0], l[1]), Heap.Type.CHEST);
		}
	}
}
