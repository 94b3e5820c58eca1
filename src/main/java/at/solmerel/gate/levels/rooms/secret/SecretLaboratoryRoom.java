/*
 * Paints a hidden room whose middle cell gets tile 24 and one unit of Alchemy, then drops up to
 * two random potions on other free cells of tile-6 floor.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.blobs.Alchemy;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** A hidden workshop: a brewing pot and some potions. */
public class SecretLaboratoryRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(6);
		// The pot cell is computed once so the tile, the blob and the filter below all refer to
		// the same index.
		int pot = hall.cellIndex(hall.halfWidth(), hall.halfHeight());
		hall.setCell(pot, 24);
		Blob.seedOnLevel(pot, 1, Alchemy.class, level);
		// Excluding the pot cell keeps potions off it.
		ArrayList<Integer> cells = hall.findFreeCells(c -> c != pot);
		// Each pick is removed from the list, so no two potions share a cell; with fewer than two
		// free cells the loop stops early.
		for (int i = 0; i < 2 && !cells.isEmpty(); i++) {
			hall.dropHeap(Generator.randomPotion(), cells.remove(Random.nextInt(cells.size())), Heap.Type.HEAP);
		}
	}
}
