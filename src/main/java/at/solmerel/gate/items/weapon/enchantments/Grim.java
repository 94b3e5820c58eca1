/*
 * Each hit on a defender not immune to Grim attaches a tracker that records a drain rate and
 * whether the hero struck. The next time that defender takes damage, the tracker rolls once; on
 * success it removes current hp times bonusFor(Grim.class), which may kill the defender. The
 * tracker detaches after that one event. A kill made by the hero queues and announces the
 * GRIM_WEAPON badge if it is not already pending.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

public class Grim extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x000000 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		if (defender.isImmune(Grim.class)){
			return damage;
		}

		int level = Math.max( 0, weapon.buffedLvl() );

		// lvl 0 - 50%
		// lvl 1 - 55%
		// lvl 2 - 60%
		float drainPercent = 0.5f + level*0.05f;
		// For example, level 2 at multiplier 1 gives 0.6.
		drainPercent *= procChanceMultiplier(attacker);

		// Each hit overwrites the rate and the hero flag with the latest attack's values.
		GrimTracker t = Buff.attachTo(defender, GrimTracker.class);
		t.drainRate = drainPercent;
		t.byHero = attacker == Run.instance.hero;

		return damage;
	}

	public static class GrimTracker extends TimedBuff implements Hooks.Victim {
		
		public float drainRate;
		public boolean byHero;


		@Override
		public final void onDamage(int amount) {
			int damage = 0;
			// No roll is made once hp is already at or below zero.
			if( target.hp > 0){

				float healthPercent = ((float) (target.maxHp - target.hp))/target.maxHp;
				// The chance grows with the square of the missing health; a target at half hp with
				// rate 0.5 has 0.5 × 0.25 = 12.5%.
				float procChance = drainRate * healthPercent * healthPercent;

				if (Random.nextFloat() < procChance){
					damage = Math.round(target.hp* target.bonusFor(Grim.class));
					// Hp is lowered directly, bypassing damage().
					target.hp -= damage;

					CharSprite c = target.sprite;
					if (c != null){
						c.emitter().burst( Particles.twinkleMedium, 5 );
					}

					if (!target.isAlive() && byHero){
						// Checking the pending list first means the badge is announced only once.
						if (!BadgeStore.pendingBadges.contains(Badge.GRIM_WEAPON)){
							BadgeStore.pendingBadges.add( Badge.GRIM_WEAPON );
							Badges.announceBadge( Badge.GRIM_WEAPON );
						}
					}
				}
			}
			// The tracker detaches after the first damage event, whether or not the roll
			// succeeded.
			detach();
		}
	}
}
