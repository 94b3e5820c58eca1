/*
 * Gives a fresh ChampionEnemy.Blazing for type 6 or a HandWeapon.Reserve for type 14 on each
 * get(); any other type throws.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.items.weapon.melee.HandWeapon;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class BuffSetup implements Supplier {
	public final int type;

	public BuffSetup(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 6:
			return new ChampionEnemy.Blazing();
		case 14:
			return new HandWeapon.Reserve();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
