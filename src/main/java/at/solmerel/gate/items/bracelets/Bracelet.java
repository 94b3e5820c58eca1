/*
 * Base for equippable bracelet accessories. Each subclass supplies a BraceletBuff through
 * createBuff and its description numbers through getDescArgs; this class handles identification,
 * looks, curses, power and the assembled description. activate attaches a fresh buff to the wearer
 * and doUnequip removes it, while static helpers like sumPowerOf read back the power of every
 * attached buff of one type. The static knowledge table is shared by all bracelets and decides
 * whether a type is known and which look it shows. The per-item level field counts down until the
 * bracelet identifies itself and is kept in the save bundle.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.EnhancedBracelets;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.KnowledgeTable;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.Arrays;
import java.util.LinkedHashMap;

import unnamed.Interpolator;

public class Bracelet extends Accessory {

	public static KnowledgeTable knowledge;

	/**
	 * Fallback looks mapping a key to an image index, used only when the knowledge table has no
	 * label for the class; insertion order matters because initialize picks an entry by position.
	 */
	public static final LinkedHashMap<String, Integer> looks = new LinkedHashMap<>() {{
		put("cinder", 280);
		put("twin", 281);
		put("dawntear", 282);
		put("magnet", 283);
		put("compass", 284);
		put("wind", 285);
		put("verdant", 286);
		put("channeler", 287);
		put("frost", 288);
		put("arcane", 289);
		put("blood", 290);
		put("skull", 291);
	}};

	/**
	 * The buff currently attached by activate, or null while none is attached; at most one is held
	 * per bracelet.
	 */
	public BraceletBuff buff;

	public String key;

	/**
	 * Countdown of hero experience levels left before the bracelet identifies itself; identify
	 * sets it to 0.
	 */
	public float level = 1f;

	public Bracelet() {
		super();
		initialize();
	}

	public static int sumPowerOf(Char target, Class<? extends BraceletBuff> braceletBuffClass) {
		// A magic-immune target gets 0 regardless of how many bracelet buffs it carries.
		if (target.hasBuff(MagicImmune.class)) return 0;

		int sum = 0;
		// Each buff contributes its owning bracelet's getPower, so two worn bracelets of one type
		// add up, e.g. powers 2 and 1 give 3.
		for (BraceletBuff b : target.buffs(braceletBuffClass)) sum += b.outer().getPower();
		return sum;
	}

	// base value at level 1, plus increment per further level; negative levels mirror it
	public static float scale(float base, float increment, int level) {
		if (level == 0) return 0f;
		// Level -3 with base 5 and increment 2.5 gives 5 + 2.5 * 2 = 10, returned as -10.
		float result = base + (increment * (Math.abs(level) - 1));
		return (level > 0) ? result : -result;
	}

	@Override
	public final String name() {
		return isKnown() ? super.name() : Messages.get(Bracelet.class, key);
	}

	@Override
	public final void onHeroGainExp(float levelsUsed, Hero hero) {
		// Only an equipped bracelet that isCursed does not report as cursed, and that still has
		// levels left, counts down; once at 0 or below, later gains are ignored.
		if (isCursed() || !isEquipped(hero) || level <= 0f) return;

		// With level 1 and levelsUsed 1.5, level becomes -0.5, which triggers identification in
		// the same call.
		level -= levelsUsed;
		if (level <= 0f) {
			identify(true);

			GLog.message(Messages.get(Bracelet.class, "identify", name()));

			Badges.checkItemLevel(this);
		}
	}

	@Override
	public final Item random() {
		// Level 0 has a 2/3 chance, level 1 a 1/3 * 4/5 = 4/15 chance and level 2 a 1/15 chance;
		// the curse roll that follows is independent.
		setLevel((Random.nextInt(3) == 0 ? (Random.nextInt(5) == 0 ? 2 : 1) : 0));
		if (Random.nextFloat() < 0.3f) cursed = true;
		return this;
	}

	public final void initialize() {
		unique = false;
		level = 1f;

		// A label from the knowledge table wins; its look comes from the table's looks, and image
		// falls back to 0 when the label has no look.
		if (knowledge != null && knowledge.labels.containsKey(getClass())) {
			String label = (String) knowledge.labels.get(getClass());
			Integer labelImage = label == null ? null : (Integer) knowledge.looks.get(label);
			image = labelImage != null ? labelImage : 0;
			key = (String) knowledge.labels.get(getClass());
		} else {
			// Without a label, the class's position in the bracelet category picks the fallback
			// look, wrapping with the modulo; a class not in the category keeps its image and key
			// unchanged.
			int index = Arrays.asList(Generator.Category.BRACELET.classes).indexOf(getClass());
			if (index >= 0) {
				image = looks.get(key = looks.keySet().toArray(new String[0])[index % looks.size()]);
			}
		}
	}

	private static final String LEVEL = "levels_to_ID";

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		// Saves the identification countdown so that restoreFromBundle can put it back under the
		// same key.
		bundle.putFloat(LEVEL, level);
	}

	@Override
	public final Item identify(boolean byHero) {
		// Marks the whole type as known before identifying, and always passes true to the parent
		// whatever byHero was.
		discover();
		level = 0;
		super.identify(true);
		return this;
	}

	@Override
	public Item uncurse() {
		super.uncurse();
		// After the parent's uncurse, there is an additional one-in-three chance of clearing the
		// cursed flag here.
		if (Random.nextInt(3) == 0) cursed = false;
		return this;
	}

	public final int getDelay() {
		// A curse that is both present and known halves the base delay to 37 instead of 75.
		int delay = (cursed && cursedKnown) ? 37 : 75;
		if (levelKnown) {
			// Once the level is known, level 2 gives 75 * 3 = 225 and level -2 gives 75 / 3 = 25;
			// the result is clamped to at least 1.
			if (level() > 0) delay *= (level() + 1);
			else if (level() < 0) delay /= (1 - level());
		}
		return Math.max(1, delay);
	}

	/**
	 * Buff attached to the wearer by activate; the inner class ties it to one bracelet, so outer()
	 * returns the bracelet whose power it reports.
	 */
	public abstract class BraceletBuff extends Buff {
		// the bracelet this buff belongs to
		public Bracelet outer() {
			return Bracelet.this;
		}
		@Override
		public boolean act() {
			// Schedules the buff one turn ahead each time it acts, so it keeps running every turn
			// while attached.
			addDelay(1f);
			return true;
		}

		@Override
		public final boolean activate(Char target) {
			if (!super.activate(target)) return false;
			// When a Hero target is activated while Run.instance.hero is still null and the buff
			// has no remaining time, the target's cooldown pushes the buff one turn later.
			if (target instanceof Hero && Run.instance.hero == null) {
				if (getRemaining() == 0f && target.cooldown() > 0f) addDelay(1f);
			}
			return true;
		}
	}

	@Override
	public final int buffedLvl() {
		int masteryLevel = level();
		// The bonus level checks the run's hero, not the buff's target, for EnhancedBracelets.
		if (Run.instance.hero.hasBuff(EnhancedBracelets.class)) masteryLevel++;
		return masteryLevel;
	}

	@Override
	public final void activate(Char target) {
		// Any earlier buff is detached first, so activating twice never leaves two buffs from one
		// bracelet on a target.
		if (buff != null) {
			buff.detach();
			buff = null;
		}
		(buff = createBuff()).activate(target);
	}

	@Override
	public boolean doUnequip(Hero hero, boolean collect, boolean single) {
		// The buff is detached only if the parent unequip succeeded; on failure it stays attached.
		if (!super.doUnequip(hero, collect, single)) return false;
		if (buff != null) {
			buff.detach();
			buff = null;
		}
		return true;
	}

	/**
	 * Default returns null, so a subclass that does not override this will fail when activate
	 * calls activate on the result.
	 */
	public BraceletBuff createBuff() {
		return null;
	}

	public final boolean isKnown() {
		// With no knowledge table set, every bracelet counts as unknown.
		return knowledge != null && knowledge.known.contains(getClass());
	}

	// cursed bracelets lose two levels and never give a positive bonus
	public final int getPower() {
		// An uncursed bracelet at buffed level 1 gives 2; a cursed one at 1 gives -1, and a cursed
		// one at 3 gives 1, clamped to 0.
		int power = buffedLvl();
		if (cursed) power -= 2;
		if (cursed) return Math.min(0, power);
		else return ++power;
	}

	@Override
	public final boolean isCursed() {
		// The cursed flag reports only once the type is known; an unknown cursed bracelet isCursed
		// false.
		return super.isCursed() && isKnown();
	}

	public final void discover() {
		if (!isKnown()) {
			// Requires the knowledge table to be set when the type is still unknown, since the
			// class is added to its known set.
			knowledge.known.add(getClass().asSubclass(knowledge.baseClass));
		}

		// The catalog is updated only while the run's hero is alive.
		if (Run.instance.hero.isAlive()) {
			Catalog.setSeen(getClass());
		}
	}

	public final int getCombinedPower(Hero hero) {
		int binding = 0;
		// Adds the power of the bracelet slot and the accessory slot whenever they hold this exact
		// class, so two uncursed copies at power 1 give 2.
		if (hero.belongings.getBracelet() != null && hero.belongings.getBracelet().getClass() == getClass()) {
			binding += hero.belongings.getBracelet().getPower();
		}

		if (hero.belongings.getAccessory() != null && hero.belongings.getAccessory().getClass() == getClass()) {
			binding += ((Bracelet) hero.belongings.getAccessory()).getPower();
		}

		return binding;
	}

	/**
	 * Default null makes description skip the stats section entirely.
	 */
	public Object[] getDescArgs(int level) {
		return null;
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		level = bundle.getFloat(LEVEL);
	}

	/**
	 * Subclasses can swap the message key per level; the default returns the key unchanged.
	 */
	public String getDescKey(int level, String key) {
		return key;
	}

	@Override
	public final String description() {
		// Curse notes are checked in order: cursed and worn, then cursed with the curse known,
		// then not cursed with curse state known; only the first match is appended.
		String desc = isKnown() ? super.description() : Messages.getFor(this, "unknown_desc");
		if (cursed && isEquipped(Run.instance.hero))
			desc = Interpolator.concat(desc, "\n\n", Messages.get(Bracelet.class, "cursed_worn"));
		else if (cursed && cursedKnown)
			desc = Interpolator.concat(desc, "\n\n", Messages.get(Bracelet.class, "curse_known"));
		else if (!isCursed() && cursedKnown)
			desc = Interpolator.concat(desc, "\n\n", Messages.get(Bracelet.class, "not_cursed"));

		if (isKnown()) {
			String statsDesc = "";
			// An unknown level shows the typical stats for power 1; a known level shows stats for
			// getPower, and cursed_stats when that power is negative.
			if (getDescArgs(1) == null) statsDesc = "";
			else if (!levelKnown) statsDesc = Messages.getFor(this, getDescKey(1, "typical_stats"), getDescArgs(1));
			else {
				int level = getPower();
				statsDesc = Messages.getFor(this, getDescKey(level, level < 0 ? "cursed_stats" : "stats"), getDescArgs(level));
				// When equipped together with a same-class bracelet, so the combined power differs
				// from this bracelet's own, a second stats line for the combined power is
				// appended.
				if (isEquipped(Run.instance.hero) && level != getCombinedPower(Run.instance.hero)) {
					level = getCombinedPower(Run.instance.hero);
					statsDesc = Interpolator.concat(statsDesc, "\n\n", Messages.getFor(this, getDescKey(level, level >= 0 ? "combined_stats" : "cursed_stats"), getDescArgs(level)));
				}
			}

			desc = Interpolator.concat(desc, "\n\n", statsDesc);
		}

		return desc;
	}
}
