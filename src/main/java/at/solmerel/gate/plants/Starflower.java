/*
 * A plant that, when its cell is trodden, blesses the char standing there as it withers.
 */
package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.Buff;
/** Blesses whoever steps on it for a while. */
public class Starflower extends Plant {

	{
		image = 9;
	}

	@Override
	public void activate(Char ch) {
		// ch is null when nobody occupies pos at the tread, and then nothing is blessed.
		if (ch != null) {
			Buff.attachWithAmountScaled(ch, Bless.class, 30f);
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 129;
			plantClass = Starflower.class;
		}
	}
}
