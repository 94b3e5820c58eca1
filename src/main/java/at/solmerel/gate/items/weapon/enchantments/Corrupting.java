/*
 * When a hit from the hero or a friendly attacker would kill a living Mob that is neither immune
 * to nor already under Corruption, a level-scaled roll can corrupt the Mob and make it an ally of
 * the hero. On success the hit's damage is cancelled. A multiplier above 1.1 also grants the new
 * ally Adrenaline.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.AllyBuff;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Corruption;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.SpawnSupplier;

public class Corrupting extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x440066 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );
		// Level 0 gives 5/25 = 20% and level 5 gives 10/30, before the multiplier.
		float procChance = procChanceMultiplier(attacker) * ((level+5f)/(level+25f));
		
		// The random roll is checked last, so it is drawn only when every other condition holds.
		if( (attacker == Run.instance.hero || attacker.alignment == Char.Alignment.FRIEND)
			&& damage >= defender.hp && defender instanceof Mob && defender.isAlive()
				&& !defender.isImmune(Corruption.class) && !defender.hasBuff(Corruption.class)
					&& Random.nextFloat() < procChance){
			
			float powerMulti = Math.max(1f, procChance);

			Mob enemy = (Mob) defender;
			// A friendly attacker that is not the hero makes the enemy an ally of the run's hero.
			Hero att = attacker instanceof Hero ? (Hero) attacker : Run.instance.hero;
			Corruption.corruptChar(enemy);
			AllyBuff.makeAlly(enemy, att);
			
			if (powerMulti > 1.1f){
				// For example, a multiplier of 1.4 passes round(0.4 × 5) = 2 as the duration.
				Buff.attachScaled(enemy, Adrenaline.class, new SpawnSupplier(3), Math.round((powerMulti-1f)*5f));
			}
			// Zeroing the damage keeps the newly allied mob alive.
			damage = 0;
		}
		
		return damage;
	}
	
	
}
