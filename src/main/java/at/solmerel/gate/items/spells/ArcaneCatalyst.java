/*
 * Casting a catalyst uses one from the stack, adds 6 to the run's energy and spends a turn. Its
 * recipe turns one identified scroll and one identified potion into a catalyst.
 */
package at.solmerel.gate.items.spells;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** Raw magic: cast, it melts into alchemical energy. */
public class ArcaneCatalyst extends Spell {

	{
		image = 476;
	}

	@Override
	protected void onCast(Hero hero) {
		detach(hero.belongings.backpack);
		Run.instance.energy += 6;
		GLog.positive(Messages.get(this, "energy"));
		hero.spendAndNext(1f);
	}

	@Override
	public int price() {
		return 40 * quantity;
	}

	/** A known scroll and a known potion of any kind make a catalyst. */
	public static class ArcaneCatalystRecipe extends Recipe {

		@Override
		public boolean matches(ArrayList<Item> list) {
			// Exactly two items are needed: one identified Parchment and one identified Draught.
			// Two scrolls or two potions fail because the other flag stays false.
			if (list.size() != 2) return false;
			boolean scroll = false, potion = false;
			for (Item i : list) {
				if (i instanceof Parchment && i.isIdentified()) scroll = true;
				if (i instanceof Draught && i.isIdentified()) potion = true;
			}
			return scroll && potion;
		}

		@Override
		public int quantity(ArrayList<Item> list) {
			return 4;
		}

		@Override
		public Item craft(ArrayList<Item> list) {
			if (!matches(list)) return null;
			// Each ingredient stack loses one. A stack of 3 scrolls and 1 potion ends as 2 scrolls
			// and an empty potion stack.
			for (Item i : list) i.setQuantity(i.quantity - 1);
			return createResult(list);
		}

		@Override
		public Item createResult(ArrayList<Item> list) {
			return new ArcaneCatalyst();
		}
	}
}
