/*
 * Warns the hero if he stands on it, then seeds 300 of ConfusionGas on the trap's own cell only.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ConfusionGas;

public class ConfusionTrap extends Trap {

	{
		color = TEAL;
		shape = GRILL;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Blob.seed(pos, 300, ConfusionGas.class);
	}
}

