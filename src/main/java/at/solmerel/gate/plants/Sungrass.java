package at.solmerel.gate.plants;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Healing;
import at.solmerel.gate.actors.hero.Hero;
/** Heals whoever steps on it, a little each turn. */
public class Sungrass extends Plant {

	{
		image = 3;
	}

	@Override
	public void activate(Char ch) {
		// heals the one standing on it over time
		if (ch instanceof Hero) {
			Healing h = Buff.getOrAttach(ch, Healing.class, Healing::new);
			h.setHeal(0f, ch.maxHp, 1);
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 123;
			plantClass = Sungrass.class;
		}
	}
}
