package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Prowess;
import at.solmerel.gate.items.Handling;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.HandWeaponConsumer;

/**
 * A melee weapon. Its numbers come from a shared Spec of the Armory: tier, image, damage at level
 * 0 and per level, accuracy, delay, reach and the weapon art that its ability uses.
 */
public class HandWeapon extends Weapon {

	public static final String AC_ABILITY = "ABILITY";

	/** The stat block of one kind of melee weapon. */
	public static class Spec {
		public final int tier;
		public final int image;
		public String hitSound;
		public float hitPitch = 1f;
		/** Maximum damage at level 0. */
		public int damage;
		public int damagePerLevel;
		public boolean lootable = true;
		public Arts.Art art;
		/** Damage factor against a surprised target. */
		public float sneakFactor = 1f;
		public float delay = 1f;
		public int defense = 0;
		public float accuracy = 1f;
		public int reach = 1;

		public Spec(int tier, int image) {
			this.tier = tier;
			this.image = image;
		}
	}

	/** Scales a number of the weapon by its owner's strength beyond what the weapon asks. */
	public final class Scaling {
		public int scale(int value) {
			Hero hero = Run.instance == null ? null : Run.instance.hero;
			if (hero == null) return value;
			int excess = Prowess.totalProwess(hero) - getStrengthRequirement();
			return excess > 0 ? value + excess : value;
		}
	}

	public final Scaling scaling = new Scaling();

	public Spec spec = new Spec(1, 0);

	/** A strength requirement of its own, for weapons that set one; 0 uses the tier's. */
	public int strengthReq = 0;

	/** The char that holds the weapon, when it is wielded by someone other than the hero. */
	public Char owner;

	{
		defaultAction = AC_ABILITY;
		usesTargeting = true;
	}

	public final void setArmory(Spec s) {
		spec = s;
		tier = s.tier;
		image = s.image;
		hitSound = s.hitSound;
		hitPitch = s.hitPitch;
		delay = s.delay;
		accuracyFactor = s.accuracy;
		reach = s.reach;
	}

	// --- damage

	@Override
	public int minDamage(int lvl) {
		return tier + lvl;
	}

	@Override
	public int maxDamage(int lvl) {
		return spec.damage + spec.damagePerLevel * lvl;
	}

	public int minStrength() {
		return min();
	}

	public final int maxStrength() {
		return max();
	}

	/** Extra damage on a roll; the heavier weapons add to it. */
	public int damageBonus(int roll) {
		return 0;
	}

	/** Extra damage for the wielder. */
	public int damageBonus(Char owner) {
		return 0;
	}

	@Override
	public int damageRoll(Char owner) {
		int roll = super.damageRoll(owner);
		roll += damageBonus(roll) + damageBonus(owner);
		if (owner instanceof Hero) {
			// strength beyond the requirement adds up to that much damage
			int excess = Prowess.totalProwess((Hero) owner) - getStrengthRequirement();
			if (excess > 0) {
				roll += Random.nextIntInRange(0, excess);
			}
		}
		return roll;
	}

	public final int statValue() {
		return statValue(buffedLvl());
	}

	/** The blocking value of the weapon at a level. */
	public int statValue(int lvl) {
		return spec.defense;
	}

	@Override
	public int defenseFactor() {
		return statValue(buffedLvl());
	}

	/** Extra accuracy, in tenths, for a wielder of the given strength. */
	public int accuracyBonus(int strength) {
		return 0;
	}

	@Override
	public float accuracyFactor(Char owner, Char target) {
		int strength = owner instanceof Hero ? ((Hero) owner).strength : 10;
		return super.accuracyFactor(owner, target) * (1f + accuracyBonus(strength) / 10f);
	}

	public int reachBonus() {
		return 0;
	}

	@Override
	public int reachFactor(Char owner) {
		return reach + reachBonus();
	}

	public final int reach(Char owner) {
		return reachFactor(owner);
	}

	public boolean isTwoHanded() {
		return false;
	}

	/** Whether the weapon may be swapped into the other hand. */
	public boolean isSwappable() {
		return !isTwoHanded();
	}

	public int maxLevel() {
		return Integer.MAX_VALUE;
	}

	/** The accuracy of the weapon for its level. */
	public int accuracyFor(int lvl) {
		return Math.round(accuracyFactor * 100) + lvl;
	}

	public int accuracyFor(int lvl, Hero hero) {
		return baseAccuracyFor(lvl, hero);
	}

	public final int baseAccuracyFor(int lvl, Hero hero) {
		return accuracyFor(lvl);
	}

	public final int strength() {
		return buffedLvl();
	}

	public int spriteIndex() {
		return image;
	}

	@Override
	public int image() {
		return spriteIndex();
	}

	public void setOwner(Char owner) {
		this.owner = owner;
	}

	/** Called when the weapon comes into the hero's hands. */
	public Item acquire(boolean silent) {
		return this;
	}

	/** Called when the weapon leaves the hero's hands. */
	public void release() {
	}

	@Override
	protected void onDetach() {
		release();
	}

	/** A hit of this weapon, once the damage is known. */
	public int onHit(Char attacker, Char defender, int dmg) {
		return proc(attacker, defender, dmg);
	}

	// --- the weapon art and its charges

	/** The charge pool of the weapon arts, kept on the hero. */
	public static class Reserve extends Buff {

		private static final String MAIN_COUNT = "main_count";
		private static final String MAIN_PROGRESS = "main_progress";
		private static final String ALT_COUNT = "alt_count";
		private static final String ALT_PROGRESS = "alt_progress";

		public int mainCount = 0;
		public float mainProgress = 0;
		public int altCount = 0;
		public float altProgress = 0;

		/** Charges the pool holds: three, one more for the main hand. */
		public int capacity(boolean main) {
			return main ? 4 : 3;
		}

		@Override
		public boolean act() {
			// one charge every 40 turns into each pool
			if (mainCount < capacity(true)) {
				mainProgress += 1 / 40f;
				if (mainProgress >= 1f) {
					mainProgress--;
					mainCount++;
				}
			}
			if (altCount < capacity(false)) {
				altProgress += 1 / 40f;
				if (altProgress >= 1f) {
					altProgress--;
					altCount++;
				}
			}
			spend(1f);
			return true;
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(mainCount, MAIN_COUNT);
			bundle.putFloat(MAIN_PROGRESS, mainProgress);
			bundle.putAt(altCount, ALT_COUNT);
			bundle.putFloat(ALT_PROGRESS, altProgress);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			mainCount = bundle.getInt(MAIN_COUNT);
			mainProgress = bundle.getFloat(MAIN_PROGRESS);
			altCount = bundle.getInt(ALT_COUNT);
			altProgress = bundle.getFloat(ALT_PROGRESS);
		}
	}

	@Override
	public int getStrengthFor(int lvl) {
		return strengthReq > 0 ? strengthReq - Math.max(0, lvl) / 2 : super.getStrengthFor(lvl);
	}

	/** Whether the weapon's art is open to the hero: the weapon is held and has one. */
	public boolean isAbilityUnlocked(Hero hero) {
		return hero != null && isEquipped(hero) && spec.art != null;
	}

	/** Whether the hero has the charge the art costs. */
	public boolean canCastAbility(Hero hero) {
		return spec.art != null && chargeLevel(hero) >= spec.art.getChargeCost(hero, null);
	}

	/** Whether the hero's weapon arts draw on the Reserve pool. */
	public static boolean usesReserve(Hero hero) {
		return hero != null;
	}

	/** Whether the hero's main weapon builds Flurry with its hits. */
	public static boolean grantsFlurry(Hero hero) {
		Weapon w = hero.belongings.getWeapon();
		return w instanceof HandWeapon && ((HandWeapon) w).spec.art instanceof Arts.Blow
				&& ((Arts.Blow) ((HandWeapon) w).spec.art).style == Arts.Style.COMBO;
	}

	private boolean isMainHand(Hero hero) {
		return hero.belongings.mainWeapon == this;
	}

	/** The charges the hero has for this weapon's art. */
	public final float chargeLevel(Hero hero) {
		Reserve r = hero.buff(Reserve.class);
		if (r == null) return 0;
		return isMainHand(hero) ? r.mainCount : r.altCount;
	}

	/** Spends the charge of this weapon's art after it was used on the target. */
	public final void proc(Hero hero, Char target) {
		Reserve r = hero.buff(Reserve.class);
		if (r == null || spec.art == null) return;
		int cost = Math.round(spec.art.getChargeCost(hero, target));
		if (isMainHand(hero)) {
			r.mainCount = Math.max(0, r.mainCount - cost);
		} else {
			r.altCount = Math.max(0, r.altCount - cost);
		}
		refreshCharge();
	}

	public final void refreshCharge() {
		updateQuickslot();
	}

	/** Uses the weapon art on the chosen cell. */
	public final void applyChoice(Hero hero, Integer cell) {
		if (spec.art != null) {
			spec.art.activate(hero, this, cell);
		}
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		if (isEquipped(hero) && spec.art != null) {
			actions.add(AC_ABILITY);
		}
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_ABILITY.equals(action)) {
			if (!isEquipped(hero) || spec.art == null) {
				GLog.warn(Messages.get(HandWeapon.class, "ability_need_equip"));
			} else if (spec.art.canUse(hero)) {
				if (spec.art.isTargeted()) {
					Handling.selectCell(Messages.get(HandWeapon.class, "prompt"), new HandWeaponConsumer(hero, this));
				} else {
					applyChoice(hero, null);
				}
			}
		}
	}

	@Override
	public String info() {
		String info = description();
		if (levelKnown) {
			info += "\n\n" + Messages.get(HandWeapon.class, "stats_known", tier, min(), max(), getStrengthRequirement());
		} else {
			info += "\n\n" + Messages.get(HandWeapon.class, "stats_unknown", tier, minDamage(0), maxDamage(0), getStrengthFor(0));
		}
		if (spec.art != null) {
			info += "\n\n" + Messages.get(HandWeapon.class, "ability_desc", spec.art.getDamageArgs(this));
		}
		return joinText(info, getCursedMessage(HandWeapon.class)) + getRuneText();
	}
}
