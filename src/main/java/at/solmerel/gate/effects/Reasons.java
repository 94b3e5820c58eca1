/*
 * Static helpers that derive combat figures for characters: a hit ratio from two rolls, the armor
 * or weapon a character draws on, and the product of the roll factors from its hooks.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.common.ArmoredStatue;
import at.solmerel.gate.actors.mobs.npcs.MirrorImage;
import at.solmerel.gate.actors.mobs.npcs.PrismaticImage;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;

/**
 * Lookups behind combat figures: hit ratio, armor and weapon sources
 * and roll multipliers.
 */
final class Reasons {

	private Reasons() {}

	/** A float chance paired with an int bonus. */
	public static final class Fact {
		public final int bonus;
		public final float chance;

		public Fact( float chance, int bonus) {
			this.bonus = bonus;
			this.chance = chance;
		}
	}

	public static float hitRatio( Char attacker, Char target, Armor defAuth) {

		float atkRoll;
		float defRoll;

		// For a hero, the normal defense skill is divided by the one taken with Armor.previewing
		// set. When that second value is zero or below, the code falls back to a defAuth roll out
		// of 100.
		if ( target instanceof Hero ) {
			atkRoll = target.defenseSkill(attacker);
			// second roll taken while the armor is in preview mode
			Armor.previewing = true;
			defRoll = target.defenseSkill(attacker);
			// Armor.previewing is a static flag, so it is reset right after the single roll that
			// needs it.
			Armor.previewing = false;
			if (defRoll <= 0) {
				defRoll = 100;
				atkRoll = defAuth.rollFor(target, 100f);
			}
		} else {
			defRoll = 100;
			atkRoll = defAuth.rollFor(target, 100f);
		}

		// For example, a rollFor of 60 against a defRoll of 100 gives 0.6.
		return atkRoll/defRoll;
	}

	public static Armor armorOf(Char ch) {
		// A PrismaticImage reports the hero's armor. The result is null when there is no hero, and
		// also for any other kind of character.
		if (ch instanceof Hero || ch instanceof PrismaticImage) {
			Hero h = Run.instance.hero;
			return h == null ? null : h.belongings.getArmor();
		} else if (ch instanceof ArmoredStatue) {
			return (( ArmoredStatue ) ch).armor;
		}
		return null;
	}

	public static float rollMultiplier(Char ch, Hooks.Why which) {
		float mult = 1f;
		// Multiplies together the factors of every RollNote whose why matches. With no match the
		// result stays 1.
		for (Hooks.RollNote n : ch.hooks(Hooks.RollNote.class)) {
			if (n.why() == which) {
				mult *= (( Hooks.Roller ) n).rollFactor();
			}
		}
		return mult;
	}

	public static Weapon weaponOf(Char ch) {
		if (ch instanceof Hero) {
			return (( Hero ) ch).belongings.getWeapon();
		} else if (ch instanceof MirrorImage) {
			Hero h = Run.instance.hero;
			return h == null ? null : h.belongings.getWeapon();
		}
		return null;
	}
}
