/*
 * A buff that makes its mob a friendly shadow of the hero and shapes how it fights and moves.
 * Damage first scales with the hero's level, the Shadow Reaper subclass, growDamage, nearness to
 * the leading shadow and half a weapon roll in modifyBaseDamage. The hero's Shadow Domain and
 * Legion Might skills are then applied in modifyDamage. act counts down skillWait and pulls
 * roaming shadows back toward the hero, and the save methods keep names, orders and the mob's
 * retaliation and reward values across saves.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.utils.Random;

public class ShadowBound extends Buff implements Hooks.Striker {

	@Override
	public float accuracyFactor() {
		// With no weapon the multiplier is 1, so accuracy is growAim alone.
		float mult = this.growAim * ShadowArms.getWeaponMultiplier(ShadowArms.getShadowWeapon(target));
		return mult;
	}

	public float growDamage = 1f;
	public float growAim = 1f;
	public int defense = -1;
	public int exp = -1;

	@Override
	public int modifyBaseDamage(int baseDamage) {
		float factor = 1f;

		final Hero hero = Run.instance.hero;

		/* The Shadow Reaper subclass and the hero's level (1 to 30) raise
		 * every shadow's damage. */
		float reaper = hero != null && hero.subClass == HeroSubClass.SHADOW_REAPER ? 1.3f : 1f;
		// The hero's level is clamped to 1..30, so this factor runs from 1 to 1.2175.
		float factor2 = 1f + 0.0075f * ((hero == null
				? 1 : Math.max(1, Math.min(30, hero.level))) - 1);
		// Example: level 11 Shadow Reaper, base 10, growDamage 1 gives 1.075 × 1.3 × 10 = 13.975.
		float scaled = factor2 * reaper * baseDamage * growDamage;

		/* A shadow within three tiles of the army's leading shadow hits 10%
		 * harder. */
		Char btarget = this.target;
		ShadowArmy army = hero == null ? null : hero.buff(ShadowArmy.class);
		ShadowArmy.Shadow leader = null;
		if (army != null) {
			for (ShadowArmy.Shadow shadow : army.shadows) {
				// The leader is the first shadow marked rightHand. The leader itself gets no bonus
				// because of the leaderChar != btarget check.
				if (shadow.rightHand) {
					leader = shadow;
					break;
				}
			}
		}
		Char leaderChar = leader != null ? ShadowArmy.findMob(leader) : null;
		if (leaderChar != null && leaderChar != btarget) {
			Level level = Run.instance.level;
			if (level != null && level.distance(leaderChar.pos, btarget.pos) <= 3) {
				factor = 1.1f;
			}
		}

		/* A held weapon adds half of its own damage roll. */
		int value = Math.round(scaled * factor);
		Weapon weapon = ShadowArms.getShadowWeapon(this.target);
		// Continuing the example: 13.975 × 1.1 rounds to 15, and a weapon roll of 6 adds 3, giving
		// 18.
		return value + (weapon != null ? Math.round(Random.intRange(weapon.min(), weapon.max()) * 0.5f) : 0);
	}

	public int hold = 0;


	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		// A null name is saved as an empty string, and restoreFromBundle turns an empty string
		// back into null.
		bundle.putString("custom_name", customName == null ? "" : customName);
		bundle.data.putBoolean("crowned", crowned);
		bundle.putInt(moveTo, "move_to");
		bundle.putInt(skillWait, "skill_wait");
		bundle.putInt(hold, "hold");
		bundle.putInt(attackId, "attack_id");
		bundle.putFloat("grow_damage", growDamage);
		bundle.putFloat("grow_aim", growAim);

		// The mob's retaliation and reward scale are saved as defense and exp, to be written back
		// by onAttach after loading.
		if (target instanceof Mob) {
			bundle.putInt(((Mob) target).retaliation, "defense");
			bundle.putInt(((Mob) target).rewardScale, "exp");
		}
	}

	public boolean darkened = false;

	public String customName = null;

	@Override
	public void updateSprite(boolean apply) {
		CharSprite sprite = target.sprite;
		if (sprite == null) {
			return;
		}
		if (!apply) {
			sprite.shade(false);
			// The tint is cleared only if this buff applied it.
			if (darkened) {
				target.sprite.tint(0);
			}
			darkened = false;
			pushSpriteState(CharSprite.State.DARKENED, false);
			return;
		}
		// The shadow is darkened only when shade(true) returns false and the mob is not a BOSS.
		darkened = !sprite.shade(true) && !Char.hasProperty(target, Char.Property.BOSS);
		if (darkened) {
			target.sprite.tint(0x6A1AFF);
			pushSpriteState(CharSprite.State.DARKENED, true);
		}
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		customName = bundle.getString("custom_name");
		if (customName.isEmpty()) {
			customName = null;
		}
		crowned = bundle.getBoolean("crowned");
		moveTo = bundle.getInt("move_to");
		skillWait = bundle.getInt("skill_wait");
		hold = bundle.getInt("hold");
		attackId = bundle.getInt("attack_id");
		// A missing or non-positive growth value restores as 1.
		growDamage = bundle.containsKey("grow_damage") && bundle.getFloat("grow_damage") > 0 ? bundle.getFloat("grow_damage") : 1f;
		growAim = bundle.containsKey("grow_aim") && bundle.getFloat("grow_aim") > 0 ? bundle.getFloat("grow_aim") : 1f;
		defense = bundle.containsKey("defense") ? bundle.getInt("defense") : -1;
		exp = bundle.containsKey("exp") ? bundle.getInt("exp") : -1;
	}

	@Override
	public void onAttach() {
		target.alignment = Char.Alignment.FRIEND;
		// Ranked gate mobs keep their own values. defense is applied when it is 0 or more, but exp
		// only when it is above 0.
		if (target instanceof Mob && !ShadowGrowth.isRankedGate(((Mob) target))) {
			if (defense >= 0) {
				((Mob) target).retaliation = defense;
			}
			if (exp > 0) {
				((Mob) target).rewardScale = exp;
			}
		}
		// Resetting to -1 stops a later attach from applying stale values.
		exp = -1;
		defense = -1;
	}

	@Override
	public void updateIcon(BuffIcon icon) {
		icon.setColorHex(0x6A1AFF);
	}

	public boolean crowned = false;

	/**
	 * -1 means no move target. act only steers a shadow home while this is negative.
	 */
	public int moveTo = -1;

	/**
	 * Counts down by one each turn in act and never goes below 0.
	 */
	public int skillWait = 0;

	public ShadowBound() {
		nature = Nature.POSITIVE;
		announced = false;
		iconIndex = 36;
	}

	@Override
	public boolean matchesSpriteState(CharSprite.State state) {
		return state == CharSprite.State.DARKENED && darkened;
	}

	public int attackId = 0;

	@Override
	public int modifyDamage(int dmg) {

		Hero hero = Run.instance.hero;
		if (hero == null) {
			return dmg;
		}

		/* Shadow Domain strengthens shadows within three tiles of the hero;
		 * Legion Might strengthens all of them. */
		Char self = this.target;
		// Each rank of Shadow Domain adds 10% and each rank of Legion Might adds 8%, rounding
		// after each step. Example: ranks 2 and 1 on 10 damage give 12, then round(12.96) = 13.
		if (hero.hasSkill(Skill.SHADOW_DOMAIN) && Run.instance.level.distance(self.pos, hero.pos) <= 3) {
			dmg = Math.round((hero.skillRank(Skill.SHADOW_DOMAIN) * 0.1f + 1f) * dmg);
		}
		if (hero.hasSkill(Skill.LEGION_MIGHT)) {
			return Math.round((hero.skillRank(Skill.LEGION_MIGHT) * 0.08f + 1f) * dmg);
		}
		return dmg;
	}

	@Override
	public boolean act() {
		if (skillWait > 0) {
			skillWait--;
		}

		/* A sleeping shadow starts roaming; under FOLLOW or GUARD orders a
		 * roaming shadow without a move target heads back to the hero once
		 * it is more than two tiles away. */
		Char hero = Run.instance.hero;
		Char target = this.target;
		if (target instanceof Mob
				&& target.alignment == Char.Alignment.FRIEND
				&& hero != null && hero.isAlive()) {
			Mob ally = (Mob) target;
			if (ally.mind == ally.sleepMind) {
				ally.mind = ally.roamMind;
			}
			ShadowArmy.Order order = ShadowArmy.currentOrder();
			if ((order == ShadowArmy.Order.FOLLOW || order == ShadowArmy.Order.GUARD)
					&& ally.mind == ally.roamMind && moveTo < 0
					&& Run.instance.level.distance(ally.pos, hero.pos) > 2) {
				ally.setGoal(hero.pos);
			}
		}

		// One turn is spent per act, so skillWait and the homing check run once per turn.
		spend(1f);
		return true;
	}

}
