/*
 * Candy eats in one turn and gives 75 energy, then calls rechargeWands with 0.25 after the usual
 * food effect.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.hero.Hero;

public class Candy extends Food {
	public Candy( ) {
		image = 516;
		energy = 75f;
		bones = false;
	}

	@Override
	public final int price( ) {
		return quantity * 6;
	}

	@Override
	public final float eatTime( ) {
		return 1f;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);

		hero.belongings.rechargeWands(0.25f);
	}
}
