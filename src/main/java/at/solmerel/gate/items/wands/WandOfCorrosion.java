/*
 * Fills the cell where the bolt stopped with corrosive gas whose volume grows with the wand's
 * level.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.CorrosiveGas;
import at.solmerel.gate.scenes.GameScene;

public class WandOfCorrosion extends Wand {

	{
		image = 205;
	}

	@Override
	public void onZap(Sightline bolt) {
		// Volume is 50 plus 10 per level, so a +2 wand seeds 70.
		GameScene.add(Blob.seed(bolt.visibleTarget, 50 + 10 * level(), CorrosiveGas.class));
	}
}
