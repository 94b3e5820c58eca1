package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
/** Cleanses whoever steps on it of harmful effects. */
public class Mageroyal extends Plant {

	{
		image = 7;
	}

	@Override
	public void activate(Char ch) {
		// strips the negative effects off the one standing on it
		if (ch != null) {
			for (Buff b : ch.buffs()) {
				if (b.nature == Buff.Nature.NEGATIVE && b.dispellable) {
					b.detach();
				}
			}
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 127;
			plantClass = Mageroyal.class;
		}
	}
}
