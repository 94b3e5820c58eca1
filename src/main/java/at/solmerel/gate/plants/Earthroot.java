package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.Run;
/** Gives whoever steps on it a bark armour that wears off over a few turns. */
public class Earthroot extends Plant {

	{
		image = 5;
	}

	@Override
	public void activate(Char ch) {
		// roots armour the one standing on it for a while
		if (ch instanceof Hero) {
			Barkskin b = Buff.getOrAttach(ch, Barkskin.class, Barkskin::new);
			b.set(Run.instance.depth / 2 + 3, 5);
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 125;
			plantClass = Earthroot.class;
		}
	}
}
