/*
 * A plant that, when its cell is trodden, sets fire on that cell as it withers.
 */
package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.scenes.GameScene;
/** Bursts into flame when stepped on. */
public class Firebloom extends Plant {

	{
		image = 0;
	}

	@Override
	public void activate(Char ch) {
		// ch is ignored, so the fire starts at pos even when nothing stands there; Blob.seed is
		// given 2 as its amount.
		GameScene.add(Blob.seed(pos, 2, Fire.class));
	}

	public static class Seed extends Plant.Seed {
		{
			image = 120;
			plantClass = Firebloom.class;
		}
	}
}
