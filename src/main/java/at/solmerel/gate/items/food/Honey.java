/*
 * Honey gives 75 energy plus an instant heal, and leaves no bones.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.hero.Hero;

public class Honey extends Food {
	public Honey( ) {
		image = 515;
		energy = 75f;
		bones = false;
	}

	@Override
	public final int price( ) {
		return quantity * 15;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);
		// The heal is maxHp/12 with a floor of 2, capped at maxHp. For example, maxHp 60 heals 5,
		// and maxHp 20 heals 2.
		hero.hp = Math.min(hero.maxHp , hero.hp + Math.max(2, hero.maxHp / 12) );
	}
}
