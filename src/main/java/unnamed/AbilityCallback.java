package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.quest.Pickaxe;
import at.solmerel.gate.utils.Callback;

/**
 * What lands once an item ability's strike animation ends; type 0: the pickaxe strikes the enemy
 * as the weapon in hand, then the hero's turn ends.
 */
public final class AbilityCallback implements Callback {
	public final Pickaxe pickaxe;
	public final Hero hero;
	public final Char enemy;
	public final int type;

	public AbilityCallback(Pickaxe pickaxe, Hero hero, Char enemy, int type) {
		this.pickaxe = pickaxe;
		this.hero = hero;
		this.enemy = enemy;
		this.type = type;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0:
			hero.belongings.tempHandWeapon = pickaxe;
			hero.attack(enemy);
			hero.belongings.tempHandWeapon = null;
			hero.spend(1f);
			hero.next();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
