package at.solmerel.gate.items.armor;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.armor.glyphs.Brimstone;
import at.solmerel.gate.items.armor.glyphs.Camouflage;
import at.solmerel.gate.items.armor.glyphs.Fur;
import at.solmerel.gate.items.armor.glyphs.Stone;
import at.solmerel.gate.items.armor.glyphs.Swiftness;
import at.solmerel.gate.items.armor.glyphs.Thorns;
import at.solmerel.gate.items.armor.glyphs.Viscosity;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.gear.Imbue;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

/**
 * Body armour of a tier from 1 to 5. It blocks part of each hit, and its etching acts when its
 * wearer is struck.
 */
public class Armor extends Gear {

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String TIER = "tier";
	private static final String ETCHING = "etching";

	/** Set while the hit chance is previewed, so etchings don't act. */
	public static boolean previewing = false;
	/** Set while evasion must not be changed by armour. */
	public static boolean evasionDisabled = false;

	public int tier;

	public Etching etching;

	public Armor() {
		this(1);
	}

	public Armor(int tier) {
		super(10);
		this.tier = tier;
		image = 40 + tier;
	}

	// --- wearing

	@Override
	public boolean doEquip(Hero hero) {
		Belongings b = hero.belongings;
		Armor old = b.armor;
		if (old != null && !old.unequip(hero, true, false)) {
			return false;
		}
		detach(b.backpack);
		b.armor = this;
		activate(hero);
		equipGear(hero, Armor.class);
		return true;
	}

	@Override
	public float actionTime(Hero hero) {
		// armour takes a while to put on
		return 2f;
	}

	// --- blocking



	public int minDefense(int lvl) {
		return Math.max(0, lvl);
	}

	public int maxDefense(int lvl) {
		return tier * (2 + lvl);
	}

	/** The armour's mean block at a level. */
	public final int defenseAt(int lvl) {
		return (minDefense(lvl) + maxDefense(lvl)) / 2;
	}



	/** Damage blocked by one hit. */
	public final int rollBlock(int lvl) {
		return Random.nextIntInRange(minDefense(lvl), maxDefense(lvl));
	}


	@Override
	public int getStrengthFor(int lvl) {
		// the requirement drops by one every two levels
		return 8 + tier * 2 - Math.max(0, lvl) / 2;
	}

	/** Lets the etching act on a hit the wearer takes; returns the damage that goes through. */
	public final int proc(Char attacker, Char defender, int damage) {
		if (etching != null && !previewing && defender.buff(MagicImmune.class) == null) {
			damage = etching.proc(this, attacker, defender, damage);
		}
		if (!levelKnown && defender instanceof Hero) {
			progressIdentify(defender, Armor.class);
		}
		return damage;
	}

	/** Evasion under this armour: every missing point of strength takes a third off. */
	public final float evasionFactor(Char owner, float evasion) {
		int penalty = getStrengthPenalty(owner);
		return evasion / (float) Math.pow(1.5, penalty);
	}

	/** Movement speed under this armour: slower for each missing point of strength. */
	public final float speedFactor(Char owner, float speed) {
		if (etching != null && owner.buff(MagicImmune.class) == null) {
			speed = etching.speedFactor(this, owner, speed);
		}
		int penalty = getStrengthPenalty(owner);
		return speed / (float) Math.pow(1.2, penalty);
	}

	/** The evasion roll of the wearer against a base. */
	public final float rollFor(Char owner, float base) {
		return Random.nextFloat() * evasionFactor(owner, base);
	}

	public final boolean hasGlyph(Char owner, Class<? extends Etching> type) {
		return etching != null && etching.getClass() == type && owner.buff(MagicImmune.class) == null;
	}

	// --- the etching

	@Override
	public void attachImbue() {
		etching = Etching.random();
	}

	@Override
	public Imbue getImbue() {
		return etching;
	}

	@Override
	public void removeImbue() {
		etching = null;
	}

	public final Armor etch(Etching e) {
		etching = e;
		updateQuickslot();
		return this;
	}




	public final boolean hasImbuement() {
		return etching != null;
	}

	public final void setCursed(boolean value) {
		cursed = value;
	}

	// --- generation and the rest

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
		level = n;

		float effectRoll = Random.nextFloat();
		if (effectRoll < 0.3f) {
			cursed = true;
		} else if (effectRoll >= 0.85f) {
			etch(Etching.random());
		}
		return this;
	}

	@Override
	public boolean isUpgradable() {
		return true;
	}

	@Override
	public String name() {
		String name = Messages.get(Armor.class, "tier" + tier);
		if (customName != null && !customName.isEmpty()) {
			name = customName;
		}
		return shouldShowImbue() ? Messages.get(etching, "name", name) : name;
	}

	@Override
	public String info() {
		String info = description();
		if (levelKnown) {
			info += "\n\n" + Messages.get(Armor.class, "stats_known", tier, minDefense(buffedLvl()), maxDefense(buffedLvl()), getStrengthRequirement());
		} else {
			info += "\n\n" + Messages.get(Armor.class, "stats_unknown", tier, minDefense(0), maxDefense(0), getStrengthFor(0));
		}
		return joinText(info, getCursedMessage(Armor.class)) + getRuneText();
	}

	@Override
	public int price() {
		return gradedPrice(20 * tier, cursed && cursedKnown);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(tier, TIER);
		bundle.putBundlable(ETCHING, etching);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		if (bundle.containsKey(TIER)) {
			tier = bundle.getInt(TIER);
			image = 40 + tier;
		}
		etching = (Etching) bundle.getBundlable(ETCHING);
	}

	/** An effect that acts each time the wearer is hit. */
	public abstract static class Etching extends Imbue {

		public static final Class<?>[] common = {
				Stone.class, Swiftness.class};
		public static final Class<?>[] uncommon = {
				Thorns.class, Viscosity.class, Camouflage.class, Fur.class};
		public static final Class<?>[] rare = {
				AntiMagic.class, Brimstone.class};
		public static final Class<?>[] curse = {};

		public abstract int proc(Armor armor, Char attacker, Char defender, int damage);

		public abstract ItemSprite.Glowing glowing();

		@Override
		public final ItemSprite.Glowing getGlow() {
			return glowing();
		}

		@Override
		public boolean isCurse() {
			return false;
		}

		@Override
		public String getImbueName() {
			// the catalog names an etching on a generic armour
			return Messages.get(Armor.class, "imbue_name");
		}

		/** The chance to act on a hit, from a roll of the base chance. */
		public float procChance(float roll) {
			return roll;
		}

		/** The wearer's speed with this etching. */
		public float speedFactor(Armor armor, Char owner, float speed) {
			return speed;
		}

		public static Etching random(Class<?>... except) {
			return (Etching) Imbue.pickWeightedRandom(new Class[][]{common, uncommon, rare}, except);
		}

		/** A new etching of the class, or a random one when the class is null. */
		public static Etching forClass(Class<?> type) {
			if (type == null) {
				return random();
			}
			return (Etching) Imbue.pickRandom(new Class[]{type}, null);
		}
	}
}
