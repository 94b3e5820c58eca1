/*
 * Builds a hidden-door room where about one in four interior cells, never the centre, becomes tile
 * 34, then drops a single gold heap of random quantity on a free cell if one exists.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A cracked, half-fallen room with some gold left in the rubble. */
public class SecretCrackedRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		for (int cell : hall.interiorCells()) {
			if (cell != hall.centerCell() && Random.nextInt(4) == 0) hall.setCell(cell, 34);
		}
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// With no free cell the room gets no gold at all.
		if (!cells.isEmpty()) {
			Gold gold = new Gold();
			gold.randomizeQuantity();
			hall.dropHeap(gold, Hall.pickRandomCell(cells), Heap.Type.HEAP);
		}
	}
}
