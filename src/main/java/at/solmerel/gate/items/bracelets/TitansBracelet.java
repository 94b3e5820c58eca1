/*
 * Defines a bracelet that changes the wearer's strength. Because the bonus depends on level and
 * curse, every change to level, curse, or equip state calls refreshVitals on the hero so its
 * values are recomputed. getStrengthBonus steps the bonus up every three levels, and the
 * description picks a "_str" key variant when the percentage part is zero.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

import unnamed.Interpolator;

public class TitansBracelet extends Bracelet {

	{
		icon = ItemSheet.Icons.TITANS_BRACELET;
	}

	public static final int ZERO = 0;

	@Override
	public final void setLevel(int level) {
		super.setLevel(level);
		// The refresh applies only while the buff is attached to a Hero.
		if (buff != null && buff.target instanceof Hero) ((Hero) buff.target).refreshVitals(false);
	}

	@Override
	public final Item uncurse() {
		super.uncurse();
		if (buff != null && buff.target instanceof Hero) ((Hero) buff.target).refreshVitals(false);
		return this;
	}

	@Override
	public final boolean doEquip(Hero hero) {
		if (!super.doEquip(hero)) return false;
		// The refresh runs only after a successful equip or unequip, so a failed change leaves
		// vitals as they were.
		hero.refreshVitals(false);
		return true;
	}

	@Override
	public final boolean doUnequip(Hero hero, boolean collect, boolean single) {
		if (!super.doUnequip(hero, collect, single)) return false;
		hero.refreshVitals(false);
		return true;
	}

	@Override
	public final BraceletBuff createBuff() {
		return new Titan();
	}

	public static int getStrengthBonus(int level) {
		if (level == ZERO) return ZERO;
		// Integer division steps the bonus every three levels: 1 to 3 give 1, 4 to 6 give 2, and
		// -4 gives -2.
		int strengthBonus = (level > ZERO) ? (1 + ((Math.abs(level) - 1) / 3)) : -(1 + ((Math.abs(level) - 1) / 3));
		return strengthBonus;
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Both branches give a positive magnitude, so level -4 shows 2.
		int strengthBonus = (level < 0) ? -getStrengthBonus(level) : getStrengthBonus(level);
		// Level 3 shows 7 percent from 0 + 3.5 * 2; level -3 shows 7 as well.
		if (level < 0) return new Object[]{strengthBonus, Messages.formatNumber(scale(0f, 3.5f, level) / 100f * -100f)};
		else return new Object[]{strengthBonus, Messages.formatNumber(scale(0f, 3.5f, level) / 100f * 100f)};
	}

	@Override
	public final String getDescKey(int level, String key) {
		// Levels 0 and ±1 give a zero percentage and use the "_str" key variant, e.g. "stats_str".
		return (scale(0f, 3.5f, level) / 100f == 0) ? Interpolator.concat(key, "_str") : key;
	}

	public class Titan extends BraceletBuff {}
}
