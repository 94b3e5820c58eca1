/*
 * Adjusts the hero's outgoing damage as a chain of steps, each reading and replacing dmg, so later
 * multipliers act on already boosted values and rounding happens at every step. Bracelet powers
 * come first (duel stacks, gale charge, shade, boss bonus), then skill and subclass effects that
 * depend on the target being hostile and on whether the hit is melee or ranged. Several branches
 * detach a buff after use (QuickDrawTracker, Reprisal, HotStreak) or clear gale charges, so those
 * bonuses apply to one hit only. modifyHeroDamage separately adds spirit-bow procs and an
 * execution bonus against weakened targets.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Breached;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.ArcherArts;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.RogueArts;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.hero.WarriorArts;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.WarCrest;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.DuelistsBracelet;
import at.solmerel.gate.items.bracelets.Galestep;
import at.solmerel.gate.items.bracelets.Gatebreaker;
import at.solmerel.gate.items.bracelets.Shadowstep;
import at.solmerel.gate.items.weapon.SpiritBow;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.IntFactory;
import unnamed.ObjectFactory;

public final class ClassRules implements Trigger {

	@Override
	public int modifyDamageDealt(Hero hero, Char enemy, int dmg, boolean ranged) {
		// The summed power's sign selects behaviour: positive grants the stacking bonus, negative
		// only adds the target-switch penalty, and zero skips the tracker entirely.
		int duelP = Bracelet.sumPowerOf(hero, DuelistsBracelet.Duel.class);
		if (duelP != 0) {
			DuelistsBracelet.DuelTracker tr = Buff.getOrAttach(hero, DuelistsBracelet.DuelTracker.class, new IntFactory(0));
			// Repeated hits on the same serial build stacks up to 3, while switching targets
			// resets them to 0, so the first hit on a new target gets no duel bonus.
			if (tr.target == enemy.ensureSerial()) {
				tr.stacks = Math.min(3, tr.stacks + 1);
			} else {
				// A fresh tracker has target 0, so the very first target never counts as a swap
				// and never causes OffBalance.
				boolean swapped = tr.target != 0;
				tr.target = enemy.ensureSerial();
				tr.stacks = 0;
				if (duelP < 0 && swapped) {
					Buff.attachScaled(hero, DuelistsBracelet.OffBalance.class, new IntFactory(1), 3f);
				}
			}
			if (duelP > 0 && tr.stacks > 0) {
				// The percent from scale is multiplied by the stack count; if scale gave 5 with 3
				// stacks, dmg 20 becomes round(20 * 1.15) = 23.
				dmg = Math.round(dmg * (1f + (Bracelet.scale(5, 2.5f, duelP) / 100f) * tr.stacks));
			}
		}
		boolean fired = false;
		// Every Gale is disarmed and its count reset on any hit, even with zero gale power, so a
		// charge never carries over to a later hit.
		for (Object o : hero.buffs(Galestep.Gale.class)) {
			Galestep.Gale gale = (Galestep.Gale) o;
			fired |= gale.charged;
			gale.charged = false;
			gale.count = 0;
		}
		int galeP = Bracelet.sumPowerOf(hero, Galestep.Gale.class);
		if (fired && galeP > 0) {
			dmg = Math.round(dmg * (1f + (Bracelet.scale(10, 5, galeP) / 100f)));
		}
		int hexP = Bracelet.sumPowerOf(hero, Shadowstep.Shade.class);
		if (hexP > 0 && enemy instanceof Mob && ((Mob) enemy).canTarget(hero)) {
			dmg = Math.round(dmg * (1f + (Bracelet.scale(20, 10, hexP) / 100f)));
		}
		if (Gatebreaker.isBossOrChampion(enemy)) {
			// Math.max keeps the factor from going below zero when Breaker power is negative, so
			// damage can drop to 0 but not below.
			dmg = Math.round(dmg * Math.max(0f, 1f + (Bracelet.scale(10, 5, Bracelet.sumPowerOf(hero, Gatebreaker.Breaker.class)) / 100f)));
		}
		if (enemy.alignment == Char.Alignment.HOSTILE) {
			if (hero.hasSkill(Skill.QUICK_DRAW) && hero.hasBuff(Skill.QuickDrawTracker.class)) {
				// Each QUICK_DRAW rank adds 25% and the tracker is detached, so rank 2 turns one
				// hit of 10 into 15.
				dmg = Math.round(dmg * (1f + 0.25f * hero.skillRank(Skill.QUICK_DRAW)));
				hero.buff(Skill.QuickDrawTracker.class).detach();
			}
			if (!ranged) {
				if (hero.subClass == HeroSubClass.BREAKER) {
					Breached b = enemy.buff(Breached.class);
					if (b != null) {
						float stacks = (float) b.stacks;
						// The bonus uses the stacks present before this hit, at 3% plus 1.5% per
						// DEEP_BREACH rank each; rank 2 with 4 stacks gives a factor of 1.24.
						dmg = Math.round(dmg * (1f + (0.03f + (0.015f * hero.skillRank(Skill.DEEP_BREACH))) * stacks));
						if (hero.hasSkill(Skill.WAR_DRUMS)) {
							WarCrest.gainFury(Math.round(dmg * 0.5f * hero.skillRank(Skill.WAR_DRUMS)), hero, false);
						}
					}
					// Breached is applied after the bonus, so the hit that places the first stack
					// gains nothing from it; stacks cap at 4.
					b = Buff.attachWithAmount(enemy, Breached.class, 10f);
					b.stacks = Math.min(4, b.stacks + 1);
				}
				if (hero.subClass == HeroSubClass.BULWARK) {
					WarriorArts.Reprisal r = hero.buff(WarriorArts.Reprisal.class);
					if (r != null) {
						// The stored amount is added as a flat sum after the earlier multipliers,
						// but the later Viper and Trickster steps still scale it.
						int storedAmount = r.stored;
						r.detach();
						dmg += storedAmount;
						if (enemy.sprite != null) {
							enemy.sprite.showStatus(0xFF8800, Messages.get(WarriorArts.class, "reprisal"), -1);
						}
					}
				}
			}
		}
		if (enemy.alignment == Char.Alignment.HOSTILE) {
			if (hero.subClass == HeroSubClass.VIPER && !ranged) {
				Poison p = enemy.buff(Poison.class);
				if (p != null && hero.hasSkill(Skill.LETHAL_DOSE)) {
					dmg = Math.round(dmg * (1f + 0.08f * hero.skillRank(Skill.LETHAL_DOSE)));
					// Each boosted hit also lengthens the existing poison by one.
					p.left += 1f;
				}
				if (Random.nextFloat() < 0.15f + 0.15f * hero.skillRank(Skill.VIPER_FANGS)) {
					Poison poison = Buff.getOrAttach(enemy, Poison.class, new Amount(22));
					// The floor grows with depth as a float and with rank; depth 9 and rank 1 give
					// 3 + 3 + 1 = 7.
					poison.delayAtLeast(3f + (Run.instance.depth / 3f) + hero.skillRank(Skill.VIPER_FANGS));
				}
			}
			if (hero.subClass == HeroSubClass.TRICKSTER) {
				// Crit chance is 8% plus 6% per LOADED_DICE rank, and HotStreak is consumed
				// whether or not the crit lands.
				float critChance = 0.08f + 0.06f * hero.skillRank(Skill.LOADED_DICE);
				Buff hs = hero.buff(RogueArts.HotStreak.class);
				if (hs != null) {
					critChance += 0.15f * hero.skillRank(Skill.HOT_STREAK);
					hs.detach();
				}
				if (Random.nextFloat() < critChance) {
					dmg = Math.round(dmg * (1.5f + 0.15f * hero.skillRank(Skill.LOADED_DICE)));
					if (enemy.sprite != null) {
						enemy.sprite.showStatus(0xFF8800, Messages.get(RogueArts.class, "crit"), -1);
					}
					if (hero.hasSkill(Skill.HOT_STREAK)) {
						// HotStreak is only re-attached on a crit, so consecutive crits keep
						// feeding the next roll.
						Buff.attachScaled(hero, RogueArts.HotStreak.class, new Amount(23), 8f);
					}
					int houseCut = hero.skillRank(Skill.HOUSE_CUT);
					if (houseCut > 0) {
						// Integer division on depth: depth 7 with rank 2 yields 2 * (2 + 2) = 8
						// gold.
						int gold = houseCut * (2 + Run.instance.depth / 3);
						Run.instance.gold += gold;
						hero.sprite.showStatus(0xFFFF00, Integer.toString(gold), -1, 23);
					}
				}
			}
		}
		if (ranged && enemy.alignment == Char.Alignment.HOSTILE) {
			if (hero.subClass == HeroSubClass.SKIRMISHER) {
				if (hero.hasBuff(ArcherArts.OnTheMove.class)) {
					dmg = Math.round(dmg * (1.1f + 0.1f * hero.skillRank(Skill.RUNNING_SHOT)));
				}
				int ricochetP = hero.skillRank(Skill.RICOCHET);
				if (ricochetP > 0 && Run.instance.level != null) {
					Mob best = null;
					for (Mob mob : Run.instance.level.mobs) {
						// Chooses the nearest other living hostile within distance 3 of the
						// target; the strict comparison keeps the earlier mob on ties.
						if (mob != enemy && mob.isAlive() && mob.alignment == Char.Alignment.HOSTILE
								&& Run.instance.level.distance(mob.pos, enemy.pos) <= 3
								&& (best == null || Run.instance.level.distance(mob.pos, enemy.pos) < Run.instance.level.distance(best.pos, enemy.pos))) {
							best = mob;
						}
					}
					if (best != null) {
						// Ricochet damage is dealt separately and is at least 1; the main dmg is
						// unchanged. Rank 1 on dmg 10 gives round(3.5) = 4.
						int ric = Math.max(1, Math.round(dmg * (0.2f + 0.15f * ricochetP)));
						Splash.splashCell(best.pos, 0xCC99FFFF, 3);
						Sample.INSTANCE.playDefault(Assets.Sounds.hitArrowSound);
						best.damage(ric, hero);
					}
				}
			}
			// The three procs roll independently, each at 4% plus 12% per rank of its own skill,
			// so rank 0 still has a 4% chance.
			if (hero.subClass == HeroSubClass.SPELLSHOT && enemy.isAlive()) {
				if (Random.nextFloat() < 0.04f + 0.12f * hero.skillRank(Skill.CINDER_TIP)) {
					Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2)).left = 8f;
				}
				if (Random.nextFloat() < 0.04f + 0.12f * hero.skillRank(Skill.RIME_TIP)) {
					Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), 3f + 2f * hero.skillRank(Skill.RIME_TIP));
					if (enemy.sprite != null) enemy.sprite.emitter().burst(Particles.bloomBurst, 6);
				}
				int stormP = hero.skillRank(Skill.STORM_TIP);
				if (Random.nextFloat() < 0.04f + 0.12f * stormP) {
					// Paralysis lasts twice as long once STORM_TIP reaches rank 3.
					Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), stormP >= 3 ? 2f : 1f);
					if (enemy.sprite != null) enemy.sprite.centerEmitter().burst(Particles.haloPulse, 4);
				}
			}
		}
		return dmg;
	}

	@Override
	public int modifyHeroDamage(Hero hero, Char enemy, int dmg) {
		// The tracker is detached whenever the roll passes, even when no SpiritBow is found.
		if (hero.hasBuff(Skill.SpiritBladesTracker.class) && Random.nextInt(10) < 3 * hero.skillRank(Skill.SPIRIT_BLADES)) {
			SpiritBow bow = hero.belongings.findItem(SpiritBow.class);
			if (bow != null) {
				dmg = bow.onHit(hero, enemy, dmg);
			}
			hero.buff(Skill.SpiritBladesTracker.class).detach();
		}
		// Integer test for at most 40% health: with maxHp 50, hp 20 qualifies and hp 21 does not.
		boolean lowHp = (enemy.hp * 10 <= enemy.maxHp * 4);
		// Whether the hit counts as ranged is decided by the equipped weapon being a ThrownWeapon,
		// not by any argument.
		boolean isRanged = hero.belongings.getWeapon() instanceof ThrownWeapon;
		if (hero.hasSkill(Skill.EXECUTION) && enemy.alignment == Char.Alignment.HOSTILE && !isRanged && lowHp) {
			dmg = Math.round(dmg * (1f + 0.15f * hero.skillRank(Skill.EXECUTION)));
		}
		return dmg;
	}
}
