/*
 * Holds a fixed set of wand classes that count as magic for this etching, and a random roll of how
 * much of such damage it blocks. Its hit handler leaves damage unchanged, so the block is a
 * separate step that uses the static roll with the armour's level.
 */
package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.wands.CursedWand;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.items.wands.WandOfCorrosion;
import at.solmerel.gate.items.wands.WandOfCorruption;
import at.solmerel.gate.items.wands.WandOfDisintegration;
import at.solmerel.gate.items.wands.WandOfFireblast;
import at.solmerel.gate.items.wands.WandOfFirebolt;
import at.solmerel.gate.items.wands.WandOfFrost;
import at.solmerel.gate.items.wands.WandOfLightning;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfMagicMissile;
import at.solmerel.gate.items.wands.WandOfPrismaticLight;
import at.solmerel.gate.items.wands.WandOfTransfusion;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import java.util.HashSet;

/** Blocks part of the damage that magic deals; the armour's level decides how much. */
public class AntiMagic extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0x88EEFF);

	/** The magic sources this etching resists. */
	public static final HashSet<Class> resisted = new HashSet<>();
	/**
	 * A second name for the same set object, not a copy, so adding to either one adds to both.
	 */
	public static final HashSet<Class> resistedTypes = resisted;
	static {
		// Filled once when the class loads. Membership is by exact class, so a subclass of a
		// listed wand is not in the set unless it is added too.
		resisted.add(WandOfMagicMissile.class);
		resisted.add(WandOfLightning.class);
		resisted.add(WandOfDisintegration.class);
		resisted.add(WandOfFireblast.class);
		resisted.add(WandOfFirebolt.class);
		resisted.add(WandOfCorrosion.class);
		resisted.add(WandOfBlastWave.class);
		resisted.add(WandOfLivingEarth.class);
		resisted.add(WandOfFrost.class);
		resisted.add(WandOfPrismaticLight.class);
		resisted.add(WandOfWarding.class);
		resisted.add(WandOfTransfusion.class);
		resisted.add(WandOfCorruption.class);
		resisted.add(CursedWand.class);
	}

	/** Damage blocked from a magic hit at the armour's level, like a second armour roll. */
	public static int rollReduction(int level) {
		// A negative level counts as 0, so the roll never goes below the 0 to 3 range.
		level = Math.max(0, level);
		// At level 2 the block falls between 2 and 7.
		return Random.nextIntInRange(level, 3 + level * 2);
	}

	/**
	 * Rolls fresh on each call, so two calls for one hit can give different numbers.
	 */
	public static int reduction(int level) {
		return rollReduction(level);
	}

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		// the reduction happens where magic damage is taken
		return damage;
	}

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}
}
