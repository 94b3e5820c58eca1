/*
 * Paints a hidden room with tile-6 floor and drops one or two food heaps on randomly chosen free
 * cells, the first always Food and any second one Jerky.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.food.Food;
import at.solmerel.gate.items.food.Jerky;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A larder with food put by. */
public class SecretLarderRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(6);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// Random.nextInt(2) gives 0 or 1, so n is 1 or 2: with n = 2, the first pass (i = 0) drops
		// Food and the second drops Jerky.
		int n = 1 + Random.nextInt(2);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			// Removing the chosen cell from the list keeps the two heaps on different cells.
			hall.dropHeap(i == 0 ? new Food() : new Jerky(), cells.remove(Random.nextInt(cells.size())), Heap.Type.HEAP);
		}
	}
}
