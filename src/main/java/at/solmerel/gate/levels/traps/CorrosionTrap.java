/*
 * Warns the hero standing on it, if any, and seeds 80 of CorrosiveGas on its own cell only.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.CorrosiveGas;

public class CorrosionTrap extends Trap {

	{
		color = GREY;
		shape = GRILL;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Blob.seed(pos, 80, CorrosiveGas.class);
	}
}

