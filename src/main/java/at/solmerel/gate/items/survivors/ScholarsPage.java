/*
 * A unique, stackable, unidentified item with no price that cannot be upgraded, dropped or thrown.
 */
package at.solmerel.gate.items.survivors;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;

import java.util.ArrayList;

public class ScholarsPage extends Item {

	{
		image = 374;
		stackable = true;
		identified = false;
	}

	@Override
	public final int price() {
		return 0;
	}

	@Override
	public final ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		// Removing these base actions keeps the page in the hero's inventory.
		actions.remove("DROP");
		actions.remove("THROW");
		return actions;
	}

	@Override
	public final boolean isUpgradable() {
		return false;
	}

	@Override
	public final boolean isUnique() {
		return true;
	}
}
