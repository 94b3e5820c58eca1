/*
 * Warns the hero standing on it, if any, and seeds 60 of Quicksand on its own cell.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Quicksand;

public class QuicksandTrap extends Trap {

	{
		color = YELLOW;
		shape = WAVES;
	}

	@Override
	public void activate() {
		warnHero(charOnCell());
		Blob.seed(pos, 60, Quicksand.class);
	}
}

