/*
 * Builds a hidden-door room and drops two to four gold heaps, each with its own random quantity,
 * on distinct free cells of the hall.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A hoard of gold hidden away. */
public class SecretHoardRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// nextInt(3) yields 0 to 2, so there are 2 to 4 heaps, fewer when the free cells run out
		// first.
		int n = 2 + Random.nextInt(3);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			Gold gold = new Gold();
			gold.randomizeQuantity();
			hall.dropHeap(gold, cells.remove(Random.nextInt(cells.size())), Heap.Type.HEAP);
		}
	}
}
