package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
/** Teleports whoever steps on it to a random place on the floor. */
public class Fadeleaf extends Plant {

	{
		image = 10;
	}

	@Override
	public void activate(Char ch) {
		// sends the one standing on it somewhere else on the floor
		if (ch != null) {
			ScrollOfTeleportation.teleportChar(ch);
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 130;
			plantClass = Fadeleaf.class;
		}
	}
}
