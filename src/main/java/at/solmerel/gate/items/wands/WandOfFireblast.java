/*
 * Sets fire along the bolt's visible flight and hurts and ignites each char it passes.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.scenes.GameScene;

public class WandOfFireblast extends Wand {

	{
		image = 204;
	}

	@Override
	public void onZap(Sightline bolt) {
		// fire along the whole flight of the bolt
		for (int i = 1; i < bolt.cells.size() && i <= bolt.visibleEnd; i++) {
			// Index 0 is skipped as the user's cell, and the loop stops at the visible end or the
			// path's end, whichever is sooner.
			int cell = bolt.cells.get(i);
			// Solid cells get no fire, but a char on one is still hit below.
			if (!Run.instance.level.solid[cell]) {
				GameScene.add(Blob.seed(cell, 2 + level(), Fire.class));
			}
			Char ch = Turns.occupancy.getAt(cell);
			if (ch != null && ch != curUser) {
				// At +2 this deals 3 to 8.
				ch.damage(Random.nextIntInRange(1 + level(), 4 + 2 * level()), this);
				// Only a survivor is set burning.
				if (ch.isAlive()) Buff.attachTo(ch, Burning.class);
			}
		}
	}
}
