package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

/**
 * A weapon thrown at its target. A stack of them is thrown one at a time; each hit may wear one
 * down, and a thrown weapon that survives drops where it landed.
 */
public class ThrownWeapon extends Weapon {

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String DURABILITY = "durability";

	/** The stat block of one kind of thrown weapon. */
	public static class Spec {
		public final int tier;
		public final int image;
		public String sound;
		/** Flight speed factor of the thrown sprite. */
		public float speed = 1f;
		/** How many make up a found stack. */
		public int stack = 3;
		/** Whether a thrown one can be picked up again. */
		public boolean recoverable = true;
		/** Whether it never wears down. */
		public boolean reusable = false;
		/** Damage factor. */
		public float scale = 1f;
		/** Whether it stays in the target rather than dropping. */
		public boolean embeds = true;

		public int minBase;
		public int minPerLevel;
		public int maxBase;
		public int maxPerLevel;

		public Spec(int tier, int image) {
			this.tier = tier;
			this.image = image;
			setDamage(2 * tier, 1, 5 * tier, tier);
		}

		public final void setDamage(int minBase, int minPerLevel, int maxBase, int maxPerLevel) {
			this.minBase = minBase;
			this.minPerLevel = minPerLevel;
			this.maxBase = maxBase;
			this.maxPerLevel = maxPerLevel;
		}
	}

	/** A placeholder thrown weapon, shown in crafting lines for any thrown weapon. */
	public static class Stub extends ThrownWeapon {
		{
			image = 160;
		}

		@Override
		public boolean isSimilar(Item item) {
			return item instanceof ThrownWeapon;
		}
	}

	public Spec spec = new Spec(1, 160);

	/** Uses left before the stack's top one breaks; 100 is a whole one. */
	public float durability = 100;

	{
		stackable = true;
		levelKnown = true;
		defaultAction = AC_THROW;
		usesTargeting = true;
	}

	public final void setSpec(Spec s) {
		spec = s;
		tier = s.tier;
		image = s.image;
		hitSound = s.sound;
	}

	// --- damage

	public int damageMin(int lvl) {
		return Math.round((spec.minBase + spec.minPerLevel * lvl) * spec.scale);
	}

	public int damageMax(int lvl) {
		return Math.round((spec.maxBase + spec.maxPerLevel * lvl) * spec.scale);
	}

	@Override
	public final int minDamage(int lvl) {
		return damageMin(lvl);
	}

	@Override
	public final int maxDamage(int lvl) {
		return damageMax(lvl);
	}

	/** Changes the damage of a hit before its effects; the special thrown weapons add to it. */
	public int adjustDamage(Char attacker, Char defender, int damage) {
		return damage;
	}

	/** The hit's effects: the imbuement, then the weapon's own. */
	public int procDamage(Char attacker, Char defender, int damage) {
		return super.proc(attacker, defender, damage);
	}

	@Override
	public final int proc(Char attacker, Char defender, int damage) {
		return procDamage(attacker, defender, adjustDamage(attacker, defender, damage));
	}

	/** The thrower's accuracy with the weapon. */
	public float getAccuracy(Hero hero) {
		return baseAccuracy(hero);
	}

	public final float baseAccuracy(Hero hero) {
		return accuracyFactor(hero, null);
	}

	// --- throwing

	@Override
	public void throwAt(int cell) {
		Char enemy = Turns.occupancy.getAt(cell);
		if (enemy == null || enemy == curUser) {
			onMiss(0);
			super.throwAt(cell);
		} else if (curUser.attackWith(enemy, this)) {
			onHit(0, enemy);
			wearDown();
			if (durability > 0 && spec.recoverable && !spec.embeds) {
				super.throwAt(cell);
			}
		} else {
			onMiss(0);
			super.throwAt(cell);
		}
	}

	public void playThrowSound() {
		if (hitSound != null) {
			Sample.INSTANCE.playWithRate(1f, Random.nextFloatInRange(0.9f, 1.1f), hitSound);
		}
	}

	@Override
	public void cast(Hero user, int dst) {
		playThrowSound();
		super.cast(user, dst);
	}

	/** Called when the thrown weapon hits nobody. */
	public void onMiss(int directDamage) {
	}

	/** Called when the thrown weapon hits the enemy. */
	public void onHit(int directDamage, Char enemy) {
	}

	/** Whether the weapon comes back on its own, so it needs no return of its own. */
	public boolean canReturn() {
		return !spec.recoverable;
	}

	/** One use of the thrown weapon; a worn-out one is gone. */
	public final void wearDown() {
		if (spec.reusable) return;
		durability -= 100f / (3 + level());
		if (durability <= 0) {
			durability = 0;
		}
	}

	@Override
	public Item random() {
		quantity = Math.max(1, Random.nextIntInRange(spec.stack - 1, spec.stack + 1));
		// a fifth of them come one level higher
		if (Random.nextInt(5) == 0) {
			level++;
		}
		return this;
	}

	@Override
	public boolean isSimilar(Item item) {
		return super.isSimilar(item) && item.level() == level()
				&& ((ThrownWeapon) item).imbuement == imbuement;
	}

	@Override
	public int getStrengthFor(int lvl) {
		return 9 + tier * 2 - Math.max(0, lvl) / 2;
	}

	/** The stats part of the description. */
	public String describe() {
		return Messages.get(ThrownWeapon.class, "stats", tier, min(), max(), getStrengthRequirement());
	}

	@Override
	public String info() {
		return description() + "\n\n" + describe();
	}

	@Override
	public int price() {
		return 6 * tier * quantity * (level() + 1);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat(DURABILITY, durability);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		durability = bundle.containsKey(DURABILITY) ? bundle.getFloat(DURABILITY) : 100;
	}
}
