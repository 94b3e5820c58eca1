package at.solmerel.gate.items;

import at.solmerel.gate.items.wands.Wand;

import java.util.ArrayList;

/** Resin pressed from a wand's magic, used to raise another wand. */
public class ArcaneResin extends Item {

	{
		image = 105;
		stackable = true;
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	@Override
	public int price() {
		return 30 * quantity;
	}

	/** A known wand is pressed into resin: more for a wand of higher level. */
	public static class ArcaneResinRecipe extends Recipe {

		@Override
		public boolean matches(ArrayList<Item> list) {
			return list.size() == 1 && list.get(0) instanceof Wand && list.get(0).isIdentified()
					&& !list.get(0).cursed;
		}

		@Override
		public int quantity(ArrayList<Item> list) {
			return 5;
		}

		@Override
		public Item craft(ArrayList<Item> list) {
			if (!matches(list)) return null;
			Item result = createResult(list);
			list.get(0).setQuantity(0);
			return result;
		}

		@Override
		public Item createResult(ArrayList<Item> list) {
			ArcaneResin resin = new ArcaneResin();
			if (list != null && !list.isEmpty()) {
				resin.setQuantity(2 * (list.get(0).level() + 1));
			}
			return resin;
		}
	}
}
