/*
 * Builds a hidden-door room whose second and second-to-last rows are filled with tile 3, then
 * drops one or two random scrolls as heaps on distinct free cells of the hall.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** Shelves of old writings with a few scrolls left on them. */
public class SecretArchiveRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.fillRect(0, 1, hall.width, 1, 3);
		hall.fillRect(0, hall.height - 2, hall.width, 1, 3);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// nextInt(2) yields 0 or 1, so this is 1 or 2 scrolls.
		int n = 1 + Random.nextInt(2);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			// Removing the picked cell keeps the scrolls apart, and the loop stops early if the
			// free cells run out.
			int cell = cells.remove(Random.nextInt(cells.size()));
			hall.dropHeap(Generator.randomScroll(), cell, Heap.Type.HEAP);
		}
	}
}
