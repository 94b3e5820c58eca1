/*
 * Builds a hidden-door room floored with tile 6 and drops up to three random missile weapons as
 * heaps, each on a different free cell.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A forgotten store of thrown weapons. */
public class SecretArtilleryRoom extends HiddenRoom {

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
		// Three drops at most, fewer when the hall has under three free cells, since each pick is
		// removed from the list.
		for (int i = 0; i < 3 && !cells.isEmpty(); i++) {
			int cell = cells.remove(Random.nextInt(cells.size()));
			hall.dropHeap(Generator.random(Generator.Category.MISSILE), cell, Heap.Type.HEAP);
		}
	}
}
