/*
 * Warns the hero standing on it, if any, and seeds 300 of ToxicGas on its own cell.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;

public class ToxicTrap extends Trap {

	{
		color = GREEN;
		shape = GRILL;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Blob.seed(pos, 300, ToxicGas.class);
	}
}

