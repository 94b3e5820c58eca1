/*
 * On a level-scaled roll, chills the defender for 3 turns times the multiplier. An existing chill
 * is only topped up to a cap of twice that base, and a bloom burst is shown.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class Chilling extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x00FFFF );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		// Level 0 gives 1/4 and level 2 gives 3/6, before the multiplier is applied.
		float procChance = procChanceMultiplier(attacker) * ((level+1f)/(level+4f));
		if (Random.nextFloat()< procChance){
			float powerMulti = Math.max(1f, procChance);
			float duration = 3f*powerMulti;
			
			Chill c = defender.buff(Chill.class);
			// For example, at multiplier 1 with 4 turns left the duration becomes min(3, 6 − 4) =
			// 2; with 6 or more turns left it becomes zero or negative.
			if( c != null) {
				//caps the total chill duration
				duration = Math.min(duration, powerMulti*6f - c.getRemaining());
			}
			
			// Nothing is attached once the cap is reached.
			if (duration > 0){
				Buff.attachScaled(defender, Chill.class, new ObjectFactory(3), duration);
			}

			CharSprite s = defender.sprite;
			if (s != null) {
				s.emitter().burst( Particles.bloomBurst, level+2);
			}
		}
		return damage;
	}
}
