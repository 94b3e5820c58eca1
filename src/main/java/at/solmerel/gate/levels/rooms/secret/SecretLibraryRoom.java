/*
 * Paints a hidden room with tile-3 floor, covers part of it and the whole entryOffset row with
 * tile 5, then drops two or three random scrolls on free cells.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A hidden library: shelves all round and scrolls to read. */
public class SecretLibraryRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(3);
		// The tile-5 rectangle starts at local row 1, so only cells outside it keep the tile-3
		// floor.
		hall.fillRect(0, 1, hall.width - 1, hall.height - 2, 5);
		// Every column of the entryOffset row becomes tile 5.
		for (int i = 0; i < hall.width; i++) hall.paintLocal(i, hall.entryOffset, 5);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// nextInt(2) adds 0 or 1, so n is 2 or 3; fewer scrolls fall if free cells run out first.
		int n = 2 + Random.nextInt(2);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			hall.dropHeap(Generator.randomScroll(), cells.remove(Random.nextInt(cells.size())), Heap.Type.HEAP);
		}
	}
}
