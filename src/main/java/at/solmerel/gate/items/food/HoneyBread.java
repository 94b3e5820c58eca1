/*
 * HoneyBread gives 225 energy plus an instant heal.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.hero.Hero;

public class HoneyBread extends Food {
	public HoneyBread( ) {
		image = 504;
		energy = 225f;
	}

	@Override
	public final int price( ) {
		return quantity * 25;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);
		// The heal is maxHp/10 with a floor of 2, capped at maxHp. For example, maxHp 45 heals 4.
		hero.hp = Math.min(hero.maxHp , hero.hp + Math.max(2, hero.maxHp / 10) );
	}
}
