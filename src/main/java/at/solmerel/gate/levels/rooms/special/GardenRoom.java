/*
 * Paints a garden. Floor terrain 10 is striped with terrain 11 on alternating rows, the entrance
 * cell is kept at 10, one or two seeds are planted on free reachable cells, and every interior
 * cell is seeded with foliage.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Foliage;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.plants.EchoFruitBush;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.LevelCellFilter;

public class GardenRoom extends FeatureRoom {

	@Override
	public final Place getPlace(){
		return Place.GARDEN;
	}

	@Override
	public final void paint( RegularLevel level ) {
		Hall c = createHall(level);
		c.paintWalls(10);
		c.door.upgrade(Room.Door.Type.REGULAR);

		for (int y = 0; y < c.height; y++){
			// Stripes fall on rows whose distance from the middle row is odd: height 5 gives
			// halfHeight 2, so rows 1 and 3 are striped.
			if (Math.abs(y - c.halfHeight())%2 == 1){
				c.fillRect(0, y, c.width, 1, 11);
			}
		}

		// Re-paints the cell just inside the door in case a stripe covered it.
		c.paintLocal(0, c.entryOffset, 10);

		// 0 gives sungrass and 1 gives echo fruit. 2 gives both with a 1-in-5 chance and no seed
		// otherwise, so both appear with probability 1/15.
		int reward = Random.nextInt(3);
		//occasionally both seeds
		boolean bothSeeds = reward != 0 && reward != 1 && Random.nextInt(5) == 0;
		boolean sungrass = reward == 0 || bothSeeds;
		boolean blandfruit = reward == 1 || bothSeeds;

		// Each pick removes its cell from this shared list, so the two seeds never land on the
		// same cell.
		ArrayList<Integer> freeCells = c.findFreeCells(new LevelCellFilter(level, 0));
		if (sungrass && !freeCells.isEmpty()){
			level.placeSeed(new Sungrass.Seed(), Hall.pickRandomCell(freeCells));
		}
		if (blandfruit && !freeCells.isEmpty()){
			level.placeSeed(new EchoFruitBush.Seed(), Hall.pickRandomCell(freeCells));
		}

		for (int point : c.interiorCells()) {
			Blob.seedOnLevel(point, 1, Foliage.class, level);
		}
	}

}
