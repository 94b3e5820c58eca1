/*
 * Fills a hall with random traps taken from the current biome's list for this depth, then puts a
 * chest with random loot at the far end.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.utils.Random;

/** A corridor of traps between the door and a prize at the far end. */
public class TrapsRoom extends FeatureRoom {

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		// kinds may be null or empty; then the check below places no traps at all.
		Class[] kinds = GateBiome.current().trapClasses(Run.instance.depth);
		for (int cell : hall.interiorCells()) {
			// The centre cell and any cell at least width - 1 from the door stay free of traps.
			if (cell == hall.centerCell() || hall.distanceFromDoor(cell) >= hall.width - 1) continue;
			// nextInt(3) != 0 holds two times in three, so about two thirds of the remaining
			// interior cells get a trap.
			if (kinds != null && kinds.length > 0 && Random.nextInt(3) != 0) {
				hall.placeTrap(cell, (Class<? extends Trap>) kinds[Random.nextInt(kinds.length)], false);
			}
		}
		hall.door.upgrade(Room.Door.Type.REGULAR);
		// The prize sits in the last column, width - 1, on the middle row, and is set to tile 25
		// before the chest is dropped.
		int prize = hall.cellIndex(hall.width - 1, hall.halfHeight());
		hall.setCell(prize, 25);
		hall.dropHeap(Loot.randomItem(), prize, Heap.Type.CHEST);
	}
}
