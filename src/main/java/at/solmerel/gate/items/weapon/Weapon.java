package at.solmerel.gate.items.weapon;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.gear.Imbue;
import at.solmerel.gate.items.weapon.curses.Wayward;
import at.solmerel.gate.items.weapon.enchantments.Blazing;
import at.solmerel.gate.items.weapon.enchantments.Blocking;
import at.solmerel.gate.items.weapon.enchantments.Bloodthirst;
import at.solmerel.gate.items.weapon.enchantments.Chilling;
import at.solmerel.gate.items.weapon.enchantments.Corrupting;
import at.solmerel.gate.items.weapon.enchantments.Elastic;
import at.solmerel.gate.items.weapon.enchantments.Eldritch;
import at.solmerel.gate.items.weapon.enchantments.Fury;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.items.weapon.enchantments.Kinetic;
import at.solmerel.gate.items.weapon.enchantments.Lucky;
import at.solmerel.gate.items.weapon.enchantments.Projecting;
import at.solmerel.gate.items.weapon.enchantments.Sapping;
import at.solmerel.gate.items.weapon.enchantments.ShadowBlade;
import at.solmerel.gate.items.weapon.enchantments.Shocking;
import at.solmerel.gate.items.weapon.enchantments.Vampiric;
import at.solmerel.gate.items.weapon.enchantments.Venomous;
import at.solmerel.gate.items.weapon.enchantments.Vorpal;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

/**
 * Base of melee and thrown weapons: the tier, the damage range for a level, the imbuement that
 * procs on each hit and the strength the weapon asks for.
 */
public abstract class Weapon extends Gear {

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String IMBUEMENT = "imbuement";
	private static final String AUGMENT = "augment";

	/** Augments trade damage for speed or the other way round. */
	public enum Augment {
		SPEED(0.7f, 1.5f),
		DAMAGE(1.5f, 2 / 3f),
		NONE(1.0f, 1f);

		/** Damage factor. */
		public final float damageFactor;
		/** Speed factor: how much faster the wielder strikes. */
		public final float factor;

		Augment(float dmg, float speed) {
			damageFactor = dmg;
			factor = speed;
		}

		public int apply(int dmg) {
			return Math.round(dmg * damageFactor);
		}
	}

	public int tier = 1;

	/** Time one attack takes, as a multiple of a turn. */
	public float delay = 1f;
	public float accuracyFactor = 1f;
	/** Cells this weapon reaches. */
	public int reach = 1;

	public String hitSound;
	public float hitPitch = 1f;

	public Augment augment = Augment.NONE;

	public Imbuement imbuement;

	public Weapon() {
		super(20);
	}

	// --- wielding

	/** Weapons go into the main hand; the weapon held there goes back into the pack. */
	@Override
	public boolean doEquip(Hero hero) {
		Belongings b = hero.belongings;
		Weapon old = b.mainWeapon;
		if (old != null && !old.unequip(hero, true, false)) {
			return false;
		}
		detach(b.backpack);
		b.mainWeapon = this;
		activate(hero);
		equipGear(hero, Weapon.class);
		return true;
	}

	// --- damage

	public abstract int minDamage(int lvl);

	public abstract int maxDamage(int lvl);

	public final int min() {
		return minDamage(buffedLvl());
	}

	public final int max() {
		return maxDamage(buffedLvl());
	}



	public final int baseDamage() {
		return (min() + max()) / 2;
	}

	/** One damage roll: a random value in the range for the weapon's level, raised by augment. */
	public int damageRoll(Char owner) {
		int dmg = Random.nextIntInRange(min(), max());
		return augment.apply(dmg);
	}



	/** Lets the imbuement act on a hit; returns the damage dealt. */
	public int proc(Char attacker, Char defender, int damage) {
		if (imbuement != null && attacker.buff(MagicImmune.class) == null) {
			damage = imbuement.proc(this, attacker, defender, damage);
		}
		if (!levelKnown && attacker == Run.instance.hero) {
			progressIdentify(attacker, Weapon.class);
		}
		return damage;
	}


	/** Called with the time an attack took. */
	public void onSwing(float time) {
	}

	public float accuracyFactor(Char owner, Char target) {
		int penalty = getStrengthPenalty(owner);
		// each missing point of strength costs 20% accuracy
		return accuracyFactor * (float) Math.pow(0.8, penalty);
	}

	public float delayFactor(Char owner) {
		float d = delay / augment.factor;
		int penalty = getStrengthPenalty(owner);
		// each missing point of strength makes the swing 20% slower
		return d * (float) Math.pow(1.2, penalty);
	}

	public final float speedFactor(Char owner) {
		return 1f / delayFactor(owner);
	}

	public int reachFactor(Char owner) {
		return reach;
	}

	public final boolean canReach(int cell, Char owner) {
		return Run.instance.level.distance(owner.pos, cell) <= reachFactor(owner);
	}



	/** Blocking power of the weapon itself. */
	public int defenseFactor() {
		return 0;
	}


	// --- strength

	@Override
	public int getStrengthFor(int lvl) {
		// the requirement drops by one every two levels
		return 8 + tier * 2 - Math.max(0, lvl) / 2;
	}




	// --- the imbuement

	@Override
	public void attachImbue() {
		imbuement = Imbuement.random();
	}

	@Override
	public Imbue getImbue() {
		return imbuement;
	}

	@Override
	public void removeImbue() {
		imbuement = null;
	}

	public Weapon imbue(Imbuement ench) {
		imbuement = ench;
		updateQuickslot();
		return this;
	}



	public final boolean hasImbuement() {
		return imbuement != null;
	}


	/** True when the owner fights with this imbuement, which magic immunity suppresses. */
	public boolean hasEnchant(Char owner, Class<? extends Imbuement> type) {
		return imbuement != null && imbuement.getClass() == type && owner.buff(MagicImmune.class) == null;
	}

	public static Weapon scaleFor(int level) {
		HandWeapon w = new HandWeapon();
		w.level = level;
		return w;
	}

	// --- generation

	@Override
	public Item random() {
		// +0: 75%, +1: 20%, +2: 5%
		int n = 0;
		if (Random.nextInt(4) == 0) {
			n++;
			if (Random.nextInt(5) == 0) {
				n++;
			}
		}
		level(n);

		// a third of the weapons are cursed, and half of those carry a curse imbuement
		float effectRoll = Random.nextFloat();
		if (effectRoll < 0.3f) {
			imbue(Imbuement.randomCurse());
			cursed = true;
		} else if (effectRoll >= 0.85f) {
			imbue(Imbuement.random());
		}
		return this;
	}


	private void level(int n) {
		level = n;
	}

	@Override
	public Item upgrade() {
		// an upgrade may wash out a curse imbuement
		if (imbuement != null && imbuement.isCurse() && Random.nextInt(3) == 0) {
			imbuement = null;
		}
		return super.upgrade();
	}

	@Override
	public boolean isUpgradable() {
		return true;
	}

	@Override
	public int price() {
		return gradedPrice(20 * tier, imbuement != null && imbuement.isCurse()) * quantity;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putBundlable(IMBUEMENT, imbuement);
		bundle.putEnum(AUGMENT, augment);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		imbuement = (Imbuement) bundle.getBundlable(IMBUEMENT);
		augment = bundle.getEnum(AUGMENT, Augment.class, Augment.NONE);
	}

	/** An effect that acts each time the weapon hits. */
	public abstract static class Imbuement extends Imbue {

		public static final Class<?>[] common = {
				Blazing.class, Chilling.class, Kinetic.class, Shocking.class};
		public static final Class<?>[] uncommon = {
				Blocking.class, Bloodthirst.class, Elastic.class, Fury.class, Grim.class,
				Lucky.class, Projecting.class, Sapping.class, Venomous.class, Vorpal.class};
		public static final Class<?>[] rare = {
				Corrupting.class, Eldritch.class, ShadowBlade.class, Vampiric.class};
		public static final Class<?>[] curse = {
				Wayward.class};

		public abstract int proc(Weapon weapon, Char attacker, Char defender, int damage);

		public abstract ItemSprite.Glowing getGlowing();

		@Override
		public final ItemSprite.Glowing getGlow() {
			return getGlowing();
		}

		@Override
		public boolean isCurse() {
			return false;
		}

		@Override
		public String getImbueName() {
			// the catalog names an imbuement on a generic weapon
			return Messages.get(Weapon.class, "imbue_name");
		}

		/** How much more often the attacker's effects proc; nothing on this char raises it. */
		public static float procChanceMultiplier(Char attacker) {
			return 1f;
		}

		@SuppressWarnings("unchecked")
		public static Imbuement random(Class<?>... except) {
			return (Imbuement) Imbue.pickWeightedRandom(new Class[][]{common, uncommon, rare}, except);
		}

		public static Imbuement randomCurse(Class<?>... except) {
			return (Imbuement) Imbue.pickRandom(curse, except);
		}
	}
}
