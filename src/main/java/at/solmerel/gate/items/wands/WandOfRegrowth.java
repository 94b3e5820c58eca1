/*
 * Seeds regrowth along the bolt's flight and defines two plants that drop an item where they are
 * trampled.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Regrowth;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.GameScene;

public class WandOfRegrowth extends Wand {

	{
		image = 210;
	}

	@Override
	public int collisionProperties() {
		// Uses its own set of stopping cells, not the base wand's 7.
		return 1;
	}

	@Override
	public void onZap(Sightline bolt) {
		// Starts past the user's cell and goes no further than the visible end.
		for (int i = 1; i <= bolt.visibleEnd && i < bolt.cells.size(); i++) {
			int cell = bolt.cells.get(i);
			if (!Run.instance.level.solid[cell]) {
				// Amount is 10 plus 3 per level, so +2 seeds 16 a cell.
				GameScene.add(Blob.seed(cell, 10 + 3 * level(), Regrowth.class));
			}
		}
	}

	/** A plant of the wand that gives dew when trampled. */
	public static class Dewbloom extends Plant {
		{
			image = 13;
		}

		@Override
		public void activate(Char ch) {
			// Drops a dew on the plant's cell; the trampling char is not used.
			Run.instance.level.drop(pos, new at.solmerel.gate.items.ManaDew());
		}
	}

	/** A plant of the wand that gives a seed when trampled. */
	public static class Podbloom extends Plant {
		{
			image = 14;
		}

		@Override
		public void activate(Char ch) {
			// Drops one random seed on the plant's cell.
			Run.instance.level.drop(pos, at.solmerel.gate.items.Generator.random(at.solmerel.gate.items.Generator.Category.SEED));
		}
	}
}
