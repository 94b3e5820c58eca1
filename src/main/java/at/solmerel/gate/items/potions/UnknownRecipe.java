package at.solmerel.gate.items.potions;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;

import java.util.ArrayList;

/**
 * A recipe the crafting table lists by its result but whose ingredients no file tells: no set of
 * items matches it, so it crafts nothing.
 */
public class UnknownRecipe extends Recipe {

	@Override
	public final boolean matches(ArrayList<Item> list) {
		return false;
	}

	@Override
	public final int quantity(ArrayList<Item> list) {
		return 0;
	}

	@Override
	public final Item craft(ArrayList<Item> list) {
		return null;
	}

	@Override
	public final Item createResult(ArrayList<Item> list) {
		return null;
	}
}
