/*
 * MeatPie gives 900 energy and also grants a WellFed buff.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.WellFed;
import at.solmerel.gate.actors.hero.Hero;

import unnamed.EntityFactory;

public class MeatPie extends Food {
	public MeatPie( ) {
		image = 511;
		energy = 900f;
	}

	@Override
	public final int price( ) {
		return quantity * 40;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);

		WellFed wellFed = Buff.getOrAttach(hero , WellFed.class , new EntityFactory(20));
		// Assigning left resets the WellFed duration to 450 rather than adding to any time that
		// remains.
		wellFed.left = 450f;
	}
}
