/*
 * On a level-scaled roll, sets a defender that is not already burning alight with its left counter
 * at 8, then spends any multiplier still remaining on a small random extra hit and bursts sparks.
 * A multiplier of 1 or less is used up entirely by a fresh burn, so the extra damage lands only on
 * targets that were already burning.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class Blazing extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0xFF4400 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		// The chance rises with level: level 0 gives 1/3 and level 3 gives 4/6, before scaling by
		// the attacker's multiplier.
		float procChance = procChanceMultiplier(attacker) * ((level+1f)/(level+3f));
		if (Random.nextFloat()< procChance) {

			// This is at least 1, and above 1 only when the scaled chance itself exceeds 1.
			float powerMulti = Math.max(1f, procChance);

			if (!defender.hasBuff(Burning.class)){
				Burning bf = Buff.getOrAttach( defender, Burning.class, new ObjectFactory(2));
				bf.left = 8;

				// a fresh burn uses up one point of the multiplier
				powerMulti--;
			}

			if (powerMulti > 0) {
				// The upper bound grows by one for every 4 of progressFraction; for example, a
				// roll of 3 at multiplier 1 deals round(3 × 0.67) = 2.
				int dmg = Math.round(Random.nextIntInRange(1, Gate.progressFraction()/4+3) *0.67f * powerMulti);
				if (dmg > 0){
					defender.damage(dmg, this);
				}
			}
			CharSprite sprite = defender.sprite;

			if (sprite != null) {
				sprite.emitter().burst( Particles.warmSpark, level+1);
			}
		}
		// The hit's own damage passes through unchanged because the bonus is applied separately
		// through damage().
		return damage;
	}
}
