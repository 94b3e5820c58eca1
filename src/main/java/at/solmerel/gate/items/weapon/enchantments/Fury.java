/*
 * On a chance of 25% plus 2% per level, scaled by the attacker's multiplier, gives the attacker an
 * AdrenalineSurge with boost 1 and interval 8 and resets its timer. The hit's damage is unchanged.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.AdrenalineSurge;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class Fury extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0xFF7020 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {

		// For example, level 5 gives 0.25 + 0.10 = 0.35.
		float procChance = 0.25f + 0.02f*Math.max(0, weapon.buffedLvl());
		procChance *= procChanceMultiplier(attacker);
		
		if (Random.nextFloat()< procChance){
			
			AdrenalineSurge s = Buff.getOrAttach(attacker, AdrenalineSurge.class, new ObjectFactory(11));
			s.boost = 1;
			s.interval = 8;

			// Delaying by the interval minus the time remaining brings the remaining time up to
			// the full interval.
			s.addDelay(s.interval - s.getRemaining());

		}
		return damage;
	}
}
