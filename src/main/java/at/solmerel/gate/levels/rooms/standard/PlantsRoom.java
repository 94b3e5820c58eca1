/*
 * Paints a ring of tile 10 and fills farther in with tile 11, then places one to three seeds, each
 * Sungrass or Firebloom, at random inner points.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

/** Grass grows all over; a few plants stand in it. */
public class PlantsRoom extends Chamber {

	@Override
	public float[] getSizeWeights() { return new float[]{2, 1, 0}; }

	@Override
	public void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		// The inset-1 ring gets tile 10; the inset-2 fill then lays tile 11 over everything
		// farther in.
		Painter.fill(level, this, 1, 10);
		Painter.fill(level, this, 2, 11);
		// nextInt(3) gives 0 to 2, so 1 to 3 seeds are placed.
		int plants = 1 + Random.nextInt(3);
		for (int i = 0; i < plants; i++) {
			// Each point comes from at least two cells in and is drawn on its own, so two seeds
			// may pick the same point.
			Point p = randomInnerPoint(2);
			// Each seed has an even chance of being Sungrass or Firebloom.
			Plant.Seed seed = Random.nextInt(2) == 0 ? new Sungrass.Seed() : new Firebloom.Seed();
			level.placeSeed(seed, level.indexOf(p));
		}
		upgradeDoors();
		placeStairs(level);
	}
}
