/*
 * Paints the landmark room and records it as unlocked in the run statistics. A 7x7 plaza of the
 * biome's floor tile surrounds the center and is patterned differently for tiles 13, 14 and 30. A
 * monument mob stands at the center, with a relic or charm of quantity 1 or 2, uncursed, in a
 * crystal chest just below it. A crystal key for this depth is added to the level.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.objects.LandmarkMonument;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class LandmarkRoom extends FeatureRoom {

	{
		setLimits( 11, 13, 11, 13 );
	}

	@Override
	public final Place getPlace() {
		return Place.LANDMARK;
	}

	@Override
	public final void paint( RegularLevel level ) {
		Run.instance.statistics.landmarkUnlocked = true;

		paintFloorAndWalls( level, 6 );
		upgradeDoors();

		Point c = getCenter();

		int floortile = GateBiome.current().world.floorTile();
		// Tile 14 is swapped for 30 unless the level is restricted, which decides which pattern
		// below applies.
		if (floortile == 14 && !Level.isRestricted()) floortile = 30;

		// The inner 5x5 overwrites the 7x7, leaving a one-cell ring of the floor tile around the
		// center.
		Painter.fillRect(level, c.x-3, c.y-3, 7, 7, floortile);
		Painter.fillRect(level, c.x-2, c.y-2, 5, 5, 6);

		// The center cross only changes the four ring cells at the midpoints of the sides, since
		// the inner square is already terrain 6.
		if (floortile == 14 || floortile == 13){
			Painter.fillRect(level, c.x, c.y-3, 1, 7, 6);
			Painter.fillRect(level, c.x-3, c.y, 7, 1, 6);
		}

		if (floortile == 30){
			// i runs -3, -1, 1, 3, so every other ring cell, corners included, becomes terrain 6.
			for (int i = -3; i <= 3; i+=2){
				Painter.setCell(level, c.x+i, c.y-3, 6);
				Painter.setCell(level, c.x+i, c.y+3, 6);
				Painter.setCell(level, c.x-3, c.y+i, 6);
				Painter.setCell(level, c.x+3, c.y+i, 6);
			}
		}

		LandmarkMonument n = new LandmarkMonument();
		n.placeAt( level.indexOf( c ) );
		level.mobs.add(n);

		Item reward;

		if (Random.nextInt(2) == 0){
			reward = Generator.randomRelic();
		} else {
			reward = Generator.randomCharm();
		}

		reward.setQuantity(Random.nextInt(2) == 0 ? 1 : 2);
		reward.cursed = false;
		// The chest goes one cell below the monument, which occupies the center.
		level.drop( level.indexOf(new Point(c.x, c.y+1)), reward)
				.type = Heap.Type.CRYSTAL_CHEST;

		// The key is handed to the level to place, not dropped inside this room.
		level.addItem(new CrystalKey( Run.instance.depth ));
	}
}
