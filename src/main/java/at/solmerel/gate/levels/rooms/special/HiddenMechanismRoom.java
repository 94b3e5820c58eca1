/*
 * Paints a room whose only door is turned into wall, labels the door cell with a randomly chosen
 * torch, button or lever key, and drops two or three random items from mixed categories on random
 * interior cells.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

public class HiddenMechanismRoom extends FeatureRoom {

	{
		setLimits( 5, 7, 5, 7 );
	}

	@Override
	public final void paint( RegularLevel level ) {

		paintFloorAndWalls( level, 6 );
		
		Room.Door door = findDoor();
		// The entrance is turned into wall; the label put on the door cell below records which
		// mechanism it uses.
		door.upgrade(Room.Door.Type.WALL);

		int doorCell = level.indexOf(door.x, door.y);

		String key = (new String[]{"torch", "button", "lever"})[Random.nextInt(3)];
		level.markers.labels.put(doorCell, key);

		int items = Random.nextIntRange(2, 3);
		for (int i = 0; i < items; i++){
			// Positions are not checked against each other or against existing contents, so
			// several items can land on one cell.
			int cellX = Random.nextIntRange(left + 1, right - 1);
			int cellY = Random.nextIntRange(top + 1, bottom - 1);

			Item itemToDrop = Generator.random(
					(new Generator.Category[]{
							Generator.Category.ARMOR,
							Generator.Category.BRACELET,
							Generator.Category.WAND,
							Generator.Category.WEAPON,
							Generator.Category.SEED,
							Generator.Category.POTION,
							Generator.Category.ARTIFACT
					})[Random.nextInt(7)]);
			level.drop(level.indexOf(cellX, cellY), itemToDrop);
		}

	}

}
