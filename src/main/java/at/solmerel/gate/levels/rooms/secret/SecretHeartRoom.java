/*
 * Builds a hidden-door room floored with tile 6, with one random potion heap at the hall's
 * half-width and half-height.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;

/** A small shrine with a potion at its heart. */
public class SecretHeartRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(6);
		// halfWidth and halfHeight are local coordinates; dropAt takes x and y, where dropHeap
		// takes a cell index.
		hall.dropAt(Generator.randomPotion(), hall.halfWidth(), hall.halfHeight(), Heap.Type.HEAP);
	}
}
