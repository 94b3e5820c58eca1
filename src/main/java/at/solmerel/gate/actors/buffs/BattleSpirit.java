/*
 * Refills a warrior's damage-absorbing shield up to an armor-based cap. For the bulwark subclass
 * it also turns shield lost to hits into stored reprisal. act() banks fractional progress each
 * turn and moves whole points into held. The buff detaches only when both the shield and the cap
 * are zero.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.WarriorArts;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.persistence.Bundle;

import unnamed.ScreenSupplier;

public class BattleSpirit extends ShieldBuff {

	/**
	 * Partial point carried between turns; saved under the key build.
	 */
	public float shieldFraction = 0;

	{
		nature = Nature.POSITIVE;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("build", shieldFraction);
	}

	@Override
	public int absorbDamage(int dmg) {
		int before = held;
		int absorbed = super.absorbDamage(dmg);
		if (target instanceof Hero) {
			Hero hero = (Hero) target;
			// shield points lost to this hit
			int lost = before - held;
			if (lost > 0 && hero.subClass == HeroSubClass.BULWARK && hero.hasSkill(Skill.SHIELD_REPRISAL)) {
				WarriorArts.Reprisal rp = Buff.attachScaled(hero, WarriorArts.Reprisal.class,
						new ScreenSupplier(20), 12f);
				// At rank 1, losing 10 shield adds round(10 × 0.4) = 4, with the stored total
				// capped at max(3, maxHp/4).
				int reprisal = Math.round(lost * (0.1f + 0.3f * hero.skillRank(Skill.SHIELD_REPRISAL)));
				rp.stored = Math.min(Math.max(3, hero.maxHp / 4), rp.stored + reprisal);
			}
		}
		return absorbed;
	}

	public int getShieldCap() {
		if (target instanceof Hero && ((Hero) target).heroClass == HeroClass.WARRIOR) {
			Armor armor = ((Hero) target).belongings.getArmor();
			if (armor != null) {
				// Tier 3 armor at level 2 on a rank 1 bulwark gives 3 + 2 + 5 = 10; non-warriors
				// and unarmored warriors get 0.
				return (armor.tier + armor.level + (((Hero) target).subClass == HeroSubClass.BULWARK ? 3 + 2 * ((Hero) target).skillRank(Skill.IRON_DISCIPLINE) : 0));
			}
		}
		return 0;
	}

	@Override
	public boolean act() {
		int cap = getShieldCap();

		if (held < cap) {
			float surplusRecharge = 1f;
			if (target instanceof Hero && ((Hero) target).subClass == HeroSubClass.BULWARK) {
				// Base gain is 1/30 point per turn; a rank 2 bulwark gets 1.75/30, about one point
				// every 17 turns.
				surplusRecharge = 1f + 0.25f + 0.25f * ((Hero) target).skillRank(Skill.IRON_DISCIPLINE);
			}
			shieldFraction += surplusRecharge / 30f;
			int gained = (int) shieldFraction;
			if (gained > 0) {
				shieldFraction -= gained;
				int was = held;
				held = Math.min(cap, held + gained);
				if (held > was) {
					markCharDirty();
				}
			}
		}

		if (held == 0 && cap == 0) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		shieldFraction = bundle.getFloat("build");
	}
}
