/*
 * A plant that, when its cell is trodden, lets out toxic gas on that cell as it withers.
 */
package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.scenes.GameScene;
/** Lets out toxic gas when stepped on. */
public class Sorrowmoss extends Plant {

	{
		image = 2;
	}

	@Override
	public void activate(Char ch) {
		// The gas is seeded at pos with 100 as its amount, far more than Firebloom's 2, whether or
		// not a char stands there.
		GameScene.add(Blob.seed(pos, 100, ToxicGas.class));
	}

	public static class Seed extends Plant.Seed {
		{
			image = 122;
			plantClass = Sorrowmoss.class;
		}
	}
}
