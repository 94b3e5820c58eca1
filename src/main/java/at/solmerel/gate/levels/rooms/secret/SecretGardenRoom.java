/*
 * Builds a hidden-door room floored with tile 11 and plants one or two Sungrass seeds on distinct
 * free cells of the hall.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** An overgrown garden with a plant or two. */
public class SecretGardenRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		hall.paintFloor(11);
		ArrayList<Integer> cells = hall.findFreeCells(c -> true);
		int n = 1 + Random.nextInt(2);
		for (int i = 0; i < n && !cells.isEmpty(); i++) {
			// Seeds go through level.placeSeed rather than the hall, and a removed cell cannot be
			// picked twice.
			level.placeSeed(new Sungrass.Seed(), cells.remove(Random.nextInt(cells.size())));
		}
	}
}
