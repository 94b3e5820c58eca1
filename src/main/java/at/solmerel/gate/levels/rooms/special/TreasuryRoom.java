/*
 * Paints a room with tile-6 floor behind a locked door, adds an IronKey for this depth to the
 * level, and fills two to four random free cells: the first with a loot chest, the rest with gold.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A treasury: gold and a chest behind a locked door. */
public class TreasuryRoom extends FeatureRoom {

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		hall.paintFloor(6);
		hall.door.upgrade(Room.Door.Type.LOCKED);
		// The key is added to the level, not to this room, so the locked door can be opened.
		level.addItem(new IronKey(Run.instance.depth));
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		// nextInt(3) gives 0 to 2, so n is 2 to 4. With n = 4 there is one chest and three gold
		// heaps.
		int n = 2 + Random.nextInt(3);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			// Removing the cell keeps every heap on its own cell.
			int cell = cells.remove(Random.nextInt(cells.size()));
			if (i == 0) {
				hall.dropHeap(Loot.randomItem(), cell, Heap.Type.CHEST);
			} else {
				Gold gold = new Gold();
				gold.randomizeQuantity();
				hall.dropHeap(gold, cell, Heap.Type.HEAP);
			}
		}
	}

	@Override
	public final Place getPlace() {
		// Marks this room as the level's TREASURE place; the method is final, so subclasses keep
		// it.
		return Place.TREASURE;
	}
}
