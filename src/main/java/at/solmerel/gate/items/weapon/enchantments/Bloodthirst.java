/*
 * Raises the hit's damage by a bonus that depends on weapon level and on the fraction of health
 * the attacker has lost, scaled by the attacker's multiplier. A ring effect bursts on the defender
 * only when the bonus exceeds 0.3.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;

import unnamed.Interpolator;

public class Bloodthirst extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0xAA0010 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		// The last argument is 0 at full health and approaches 1 as the attacker's hp nears zero.
		float maxHalf = Interpolator.interpolate( level, 0.03f, 0.5f, 1 - (float)attacker.hp / attacker.maxHp );

		float powerMulti = maxHalf * procChanceMultiplier(attacker);

		CharSprite s = defender.sprite;
		if (s != null && (powerMulti > 0.3f) ) {
			s.emitter().burst( Particles.fireRing, 5 );
		}

		// For example, 10 damage with a bonus of 0.5 returns round(15) = 15.
		return Math.round( damage * (1f+powerMulti) );
	}
}
