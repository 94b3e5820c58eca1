/*
 * Berry eats in one turn, gives 100 energy and counts each berry eaten in a buff on the hero.
 * Every second berry drops a random seed at the hero's feet.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.CounterBuff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;

import unnamed.ObjectFactory;

public class Berry extends Food {
	public Berry( ) {
		image = 514;
		energy = 100f;
		bones = false;
	}

	@Override
	public final int price( ) {
		return quantity * 5;
	}

	@Override
	public final float eatTime( ) {
		return 1f;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);

		// The counter buff stays attached between meals, so the tally carries over from one berry
		// to the next.
		Eaten eaten = (Eaten)(((CounterBuff)Buff.getOrAttach(hero, Eaten.class, new ObjectFactory(12))));

		eaten.tally++;

		// For example, the first berry leaves tally at 1. The second raises it to 2, drops one
		// seed and resets it to 0.
		if (eaten.tally >= 2 ) {

			Item i = Generator.random(Generator.Category.SEED);

			Run.instance.level.drop(hero.pos, i).drop();

			// reset the counter
			eaten.tally -= eaten.tally;

		}

	}

	public static class Eaten extends CounterBuff {
		{
			paused = true;
		}
	}
}
