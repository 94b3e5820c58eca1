/*
 * Base for equippable gear that tracks infusion, mastery, a socketed rune kind, an imbue supplied
 * by subclass hooks, and identification by familiarity. While the gear is worn,
 * progressFamiliarity tops up the familiarity pool. progressIdentify then moves points from the
 * pool into knowLeft and identifies the piece once knowLeft nears zero. All this state round-trips
 * through the bundle methods.
 */
package at.solmerel.gate.items.gear;

import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Prowess;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.Interpolator;

public abstract class Gear extends EquipableItem {
	
	private static final String INFUSED	= "infused";
	private static final String MASTERED = "mastered";
	private static final String RUNE_KIND = "rune_kind";
	private static final String KNOW_LEFT = "know_left";
	private static final String KNOW_POOL = "know_pool";

	public boolean infused = false;
	public boolean mastered = false;
	public RuneCrystal.Kind runeKind = null;

	/** Identification progress of this piece. */
	public final Familiarity familiarity;

	public Gear(int capacity){
		familiarity = new Familiarity(capacity);
	}

	public abstract int getStrengthFor(int lvl);

	public abstract void attachImbue();
	
	public abstract Imbue getImbue();
	
	public abstract void removeImbue();

	public Item setImbued(boolean isImbued) {
		if (isImbued) {
			if (getImbue() == null) attachImbue();
		} else {
			if (getImbue() != null) removeImbue();
		}
		// Both branches end here: cursed is cleared and the base detach runs, so detach() below
		// removes the imbue and the curse together.
		cursed = false;
		super.detach();
		return this;
	}

	@Override
	public String name() {
		String name = super.name();
		if (shouldShowImbue()) {
			return Messages.get(getImbue(), "name", name);
		}
		return name;
	}

	/** Adds progress to the pool while the piece is worn and not yet known. */
	@Override
	public final void progressFamiliarity(float passValue, Hero hero) {
		if (levelKnown || !isEquipped(hero)) return;
		// The pool never grows past half of the total.
		float toHalf = (float) familiarity.cap/2;
		// With cap 40, the pool tops out at 20: a pool of 15 with passValue 0.1 gives 19, and the
		// next pass stops at 20 rather than 23.
		if (familiarity.knowPool <= toHalf)
			familiarity.knowPool = Math.min(toHalf, familiarity.knowPool + familiarity.cap * passValue);
	}

	@Override
	public void resetFamiliarity() {
		identified = false;
		familiarity.knowLeft = familiarity.cap;
		familiarity.knowPool = familiarity.knowLeft / 2;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean( INFUSED , infused );
		bundle.data.putBoolean( MASTERED, mastered );
		bundle.putEnum( RUNE_KIND, runeKind);
		bundle.putFloat( Gear.KNOW_LEFT, familiarity.knowLeft);
		bundle.putFloat( Gear.KNOW_POOL, familiarity.knowPool);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		infused = bundle.getBoolean(INFUSED);
		mastered = bundle.getBoolean(MASTERED);
		runeKind = bundle.getEnum(RUNE_KIND, RuneCrystal.Kind.class, null);
		if (bundle.containsKey(Gear.KNOW_LEFT)) {
			familiarity.knowLeft = bundle.getFloat(Gear.KNOW_LEFT);
			familiarity.knowPool = bundle.getFloat(Gear.KNOW_POOL);
		} else {
			// No saved progress: start from a fresh pool.
			familiarity.knowPool = (familiarity.knowLeft = familiarity.cap)/2;
		}
	}

	@Override
	public int buffedLvl() {
		int lvl = level();
		if(infused){
			// Infusion adds one level plus one per six base levels: level 5 becomes 6, and level 7
			// becomes 9.
			lvl += 1 + (level() / 6);
		}
		return lvl;
	}

	public final int getStrengthPenalty(Char owner) {
		if (owner instanceof Hero) {
			// The penalty is the shortfall of the requirement against total prowess, floored at 0,
			// so requirement 14 and prowess 12 give 2. Non-heroes never pay a penalty.
			return Math.max(0, getStrengthRequirement() - Prowess.totalProwess((Hero) owner));
		}
		return 0;
	}

	// Boosts for a pure imbue, halves for known curses, then scales with known level; never below 1.
	public final int scaleByImbue(int strength) {
		// A strength of 10 with a pure imbue becomes 15, and at known level 2 it becomes 45. If
		// that item is also known cursed, it goes 10, 15, 7.
		if (hasPureImbue()) strength = (strength * 3) / 2;
		if (cursedKnown && (cursed || isImbueCursed())) strength /= 2;
		if (levelKnown && level() > 0) strength *= level() + 1;
		return Math.max(strength, 1);
	}

	public final String getCursedMessage(Class type) {
		Hero h = Run.instance.hero;
		// Checks run in order, so a worn curse wins over a merely known one, and with no hero the
		// worn case is skipped.
		if (cursed && h != null && isEquipped(h)) {
			return Messages.getFor(type, "cursed_worn");
		} else if (cursedKnown && cursed) {
			return Messages.getFor(type, "cursed");
		} else if (!isIdentified() && cursedKnown){
			return Messages.getFor(type, isImbueCursed() ? "weak_cursed" : "not_cursed");
		} else {
			return "";
		}
	}

	public final boolean isImbueCursed() {
		Imbue imbue = getImbue();
		return imbue != null && imbue.isCurse();
	}

	public final boolean hasPureImbue() {
		return getImbue() != null && !isImbueCursed();
	}

	public final boolean shouldShowImbue() {
		// A cursed imbue stays hidden from name and glow until the curse is known; a pure one
		// always shows.
		return getImbue() != null && (cursedKnown || !isImbueCursed());
	}

	// Clears the infusion unless the given imbue is a curse.
	public final void clearInfusionIfInactive(Imbue source) {
		if (source == null || !source.isCurse()) {
			infused = false;
		}
		updateQuickslot();
	}

	@Override
	public ItemSprite.Glowing glowing() {
		return shouldShowImbue() ? getImbue().getGlow() : null;
	}

	public final int getStrengthRequirement() {
		return getStrengthFor(level());
	}

	@Override
	public Item detach() {
		return setImbued(false);
	}

	// Spends up to one point from the pool; identifies the piece once nothing is left.
	public final void progressIdentify(Char hero, Class type) {
		// Only the current run's hero makes progress, at most one point per call and never more
		// than the pool holds. With cap 10 the pool starts at 5, so after five calls knowLeft is 5
		// and later calls gain nothing until the pool refills.
		if (hero == Run.instance.hero && !levelKnown) {
			Familiarity f = familiarity;
			float gain = Math.min(f.knowPool, 1f);
			f.knowPool -= gain;
			f.knowLeft -= gain;

			if (f.knowLeft <= 0.0001f) {
				identify();
				GLog.positive(Messages.getFor(type, "identify"));
				Badges.checkItemLevel(this);
			}
		}
	}

	public final boolean rollStrengthCheck( int minStrength ) {
		int level = buffedLvl();
		if (level < minStrength) return false;
		// The chance doubles per level above the minimum: equal levels give 0.1, two above gives
		// 0.4, and four above gives 1.6, which always succeeds.
		float chance = Heft.power(2f, level - minStrength) / 10f;
		return Random.nextFloat() < chance;
	}

	public static String joinText(String base, String addition) {
		// A null or empty addition returns base as is; an empty base returns the addition with no
		// separator.
		if (addition != null && !addition.isEmpty()) {
			if (base.isEmpty()) {
				return addition;
			}
			return Interpolator.join(base, "\n\n", addition);
		}
		return base;
	}

	public final String getRuneText() {
		if (runeKind == null) {
			return "";
		}
		String text = Interpolator.concat("\n\n",
				Messages.getFor(RuneCrystal.class, "socketed", runeKind.getDisplayName(), runeKind.describe()));
		return text.trim();
	}

	public final void equipGear(Hero hero, Class type) {
		onEquip(hero);
		updateQuickslot();

		// Equipping always reveals curse status, and the action time is spent last whether or not
		// the item is cursed.
		cursedKnown = true;
		if (cursed) {
			EquipableItem.equipCursed(hero);
			GLog.negative( Messages.getFor(type, "equip_cursed") );
		}
		hero.spend(actionTime(hero));
	}
}
