/*
 * Applies guild titles, relics and reawakening passives to the hero. Experience is scaled by the
 * title's EXP multiplier, and direct kills heal when the hero holds BLOOD_CHALICE. Outgoing damage
 * gets the title bonus when its condition matches, then the combined passive multiplier. Incoming
 * damage can be reduced by title and passive and reflected by THORN_BARK, and SECOND_WIND heals at
 * most once per depth.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Kill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

public final class GuildRules implements Trigger {

	@Override
	public int modifyAmount(int xp, Hero hero) {
		return Math.round(xp * Titles.multiplier(Titles.Bonus.EXP));
	}

	@Override
	public void onKill(Hero hero, Kill event) {
		// Only valid, direct kills made by this hero heal; a hero at full health or without the
		// relic is skipped.
		if (!event.valid || hero == null || event.killer != hero || !event.direct) return;
		if (hero.hp >= hero.maxHp || !GuildRelics.hasRelic(hero, Relic.BLOOD_CHALICE)) return;
		int heal = Interpolator.scaleAtLeast(hero.maxHp, 0.03f, 1);
		// Healing is clamped to maxHp, so any overflow is discarded.
		hero.hp = Math.min(hero.maxHp, hero.hp + heal);
		if (hero.sprite != null) {
			hero.sprite.showStatus(0x00FF00, Integer.toString(heal), -1, 18);
		}
	}

	@Override
	public int modifyDamageDealt(Hero hero, Char enemy, int dmg, boolean ranged) {
		Titles.Title t = Titles.current();
		if (t != null) {
			boolean matched = true;
			Titles.Bonus b = t.bonus;
			// cases follow the declaration order of Titles.Bonus
			switch (b.ordinal()) {
				case 3:
					break;
				case 4:
					matched = enemy.properties().contains(Char.Property.BOSS);
					break;
				case 5:
					// Integer test for less than 25% health: with maxHp 40, hp 9 matches and hp 10
					// does not.
					matched = hero.hp * 4 < hero.maxHp;
					break;
				case 7:
					matched = enemy.hp >= enemy.maxHp;
					break;
				case 8: {
					Kin kin = null;
					if (enemy instanceof Mob) kin = Kin.of(((Mob) enemy).getClass());
					// Non-Mob enemies leave kin null and never match; folk only count when they
					// are not boss, miniboss or risen.
					matched = kin == Kin.KNIGHT || kin == Kin.OUTLAW
						|| (kin == Kin.FOLK && !Char.hasProperty(enemy, Char.Property.BOSS)
						&& !Char.hasProperty(enemy, Char.Property.MINIBOSS)
						&& !Char.hasProperty(enemy, Char.Property.RISEN));
					break;
				}
				case 9: {
					matched = Char.hasProperty(enemy, Char.Property.RISEN)
						|| (enemy instanceof Mob && Kin.of(((Mob) enemy).getClass()) == Kin.UNDEAD);
					break;
				}
				case 10:
					matched = enemy.hasBuff(Burning.class);
					break;
				default:
					matched = false;
					break;
			}
			if (matched) {
				dmg = Math.round(dmg * Titles.multiplier(b));
			}
		}
		// The passive multipliers compound with each other after the title bonus and are only
		// applied when their product differs from 1.
		float mult = Reawakening.passiveMultiplier(hero, Reawakening.Passive.BLOODLUST);
		if (enemy != null && (enemy.properties().contains(Char.Property.BOSS)
			|| enemy.properties().contains(Char.Property.MINIBOSS))) {
			mult *= Reawakening.passiveMultiplier(hero, Reawakening.Passive.GIANT_SLAYER);
		}
		// Below a third of max health: with maxHp 30, hp 9 qualifies and hp 10 does not.
		if (enemy != null && enemy.hp * 3 < enemy.maxHp) {
			mult *= Reawakening.passiveMultiplier(hero, Reawakening.Passive.EXECUTIONER);
		}
		if (mult != 1f) dmg = Math.round(dmg * mult);
		return dmg;
	}

	@Override
	public int modifyRoll(Hero hero, Object reason, int dmg) {
		int guard = Titles.bonus(Titles.Bonus.LOW_HP_GUARD);
		if (dmg > 0 && guard != 0 && hero.hp * 4 < hero.maxHp) {
			// The guard cuts a percentage but never below 1; guard 20 on dmg 7 gives round(5.6) =
			// 6.
			dmg = Math.max(1, Math.round(dmg * (1f - guard / 100f)));
		}
		if (dmg > 0 && Reawakening.hasPassive(hero, Reawakening.Passive.RULERS_WILL)) {
			dmg = Interpolator.scaleAtLeast(dmg, 0.92f, 1);
		}
		if (dmg > 0 && reason instanceof Char && reason != hero
			&& GuildRelics.hasRelic(hero, Relic.THORN_BARK)) {
			Char enemy = (Char) reason;
			if (enemy.isAlive() && enemy.alignment != hero.alignment
				&& Run.instance.level.adjacent(enemy.pos, hero.pos)) {
				// Thorn damage scales with depth by integer division, so depth 10 deals 10 / 4 + 2
				// = 4, and the incoming dmg is left unchanged.
				enemy.damage(Run.instance.depth / 4 + 2, hero.buff(GuildRelics.class));
			}
		}
		return dmg;
	}

	@Override
	public int modifyRollAgainst(Hero hero, Object reason, int dmg) {
		int before = hero.hp;
		// Shielding is subtracted first to find the real health loss: hp 20, shield 5, dmg 12 give
		// after 13 and real 7, and a shield that covers dmg makes real 0.
		int after = Math.min(before, hero.shielding() + before - dmg);
		int real = before - after;
		int depth = Run.instance.depth;
		Reawakening.Reawakened r = hero.buff(Reawakening.Reawakened.class);
		int heal = 0;
		// windDepth limits SECOND_WIND to once per depth, and it only fires when the hit leaves
		// the hero alive below 25% health.
		if (r != null && r.passives.contains(Reawakening.Passive.SECOND_WIND) && r.windDepth != depth
			&& hero.hp - real > 0 && (hero.hp - real) * 4 < hero.maxHp) {
			r.windDepth = depth;
			// The heal is 15% of max health and at least 1, so maxHp 60 heals 9.
			heal = Math.max(1, Math.round(hero.maxHp * 15 / 100f));
		}
		if (heal > 0) {
			hero.hp = Math.min(hero.maxHp, hero.hp + heal);
			if (hero.sprite != null) hero.sprite.showStatus(0x00FF00, Integer.toString(heal), -1, 18);
			GLog.info(Messages.get(Reawakening.class, "second_wind_felt"));
		}
		return dmg;
	}
}
