/*
 * On a chance of 25% plus 2% per level, scaled by the attacker's multiplier, attaches Weakness to
 * the defender while leaving the hit's damage unchanged.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class Sapping extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x6A6A80 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		float procChance = (level * 0.02f) + 0.25f;
		procChance *= procChanceMultiplier(attacker);

		if (Random.nextFloat()< procChance){
			// The duration grows by one every two levels through integer division: levels 0 and 1
			// give 3, and level 4 gives 5.
			Buff.attachScaled( defender, Weakness.class, new Amount(21), 3+(level/2) );
		}
		return damage;
	}
}
