/*
 * A plant that, when its cell is trodden, leaves one EchoFruit on that cell as it withers.
 */
package at.solmerel.gate.plants;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.food.EchoFruit;

/** A bush that drops its fruit when trodden. */
public class EchoFruitBush extends Plant {

	{
		image = 12;
	}

	@Override
	public void activate(Char ch) {
		// This runs whether or not a char stands on the cell, since ch is never read.
		Run.instance.level.drop(pos, new EchoFruit());
	}

	public static class Seed extends Plant.Seed {
		{
			image = 132;
			plantClass = EchoFruitBush.class;
		}
	}
}
