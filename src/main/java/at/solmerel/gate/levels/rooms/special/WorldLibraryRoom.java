/*
 * Paints a library room: tile-3 floor, tile 5 over a rectangle and the entryOffset row, a regular
 * door, then up to two random scrolls on free cells.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A library of the world: shelves and a few scrolls of its lore. */
public class WorldLibraryRoom extends FeatureRoom {

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		hall.paintFloor(3);
		// Math.max keeps the rectangle at least one row tall when hall.height - 2 would fall below
		// 1.
		hall.fillRect(0, 1, hall.width - 1, Math.max(1, hall.height - 2), 5);
		// Every cell of the entryOffset row becomes tile 5.
		for (int i = 0; i < hall.width; i++) hall.paintLocal(i, hall.entryOffset, 5);
		hall.door.upgrade(Room.Door.Type.REGULAR);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// At most two scrolls are dropped; each chosen cell is removed, so they land on different
		// cells.
		for (int i = 0; i < 2 && !cells.isEmpty(); i++) {
			hall.dropHeap(Generator.randomScroll(), cells.remove(Random.nextInt(cells.size())), Heap.Type.HEAP);
		}
	}

	@Override
	public final Place getPlace() {
		// Marks the room as the LIBRARY place; final, so subclasses cannot change it.
		return Place.LIBRARY;
	}
}
