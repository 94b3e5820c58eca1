package at.solmerel.gate.items.spells;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;

import java.util.ArrayList;

/**
 * A spell made by crafting: cast once from the inventory and used up.
 */
public abstract class Spell extends Item {

	public static final String AC_CAST = "CAST";

	{
		stackable = true;
		defaultAction = AC_CAST;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		actions.add(AC_CAST);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_CAST.equals(action)) {
			onCast(hero);
		}
	}

	/** What casting does; it uses the spell up when it takes effect. */
	protected abstract void onCast(Hero hero);

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}
}
