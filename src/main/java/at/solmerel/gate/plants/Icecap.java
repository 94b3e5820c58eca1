package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Freezing;
import at.solmerel.gate.items.potions.Draught;
/** Freezes its cell and the cells around it when stepped on. */
public class Icecap extends Plant {

	{
		image = 1;
	}

	@Override
	public void activate(Char ch) {
		// frost on its cell and the cells around it
		Draught.spreadBlobAround(pos, 10, Freezing.class);
	}

	public static class Seed extends Plant.Seed {
		{
			image = 121;
			plantClass = Icecap.class;
		}
	}
}
