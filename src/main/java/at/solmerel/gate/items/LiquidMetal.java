package at.solmerel.gate.items;

import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;

import java.util.ArrayList;

/** Metal melted down from thrown weapons, used to mend them. */
public class LiquidMetal extends Item {

	{
		image = 104;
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
		return quantity;
	}

	/** A stack of thrown weapons melts into metal: more of it for higher tiers and levels. */
	public static class LiquidMetalRecipe extends Recipe {

		@Override
		public boolean matches(ArrayList<Item> list) {
			return list.size() == 1 && list.get(0) instanceof ThrownWeapon && list.get(0).isIdentified()
					&& !list.get(0).cursed;
		}

		@Override
		public int quantity(ArrayList<Item> list) {
			return 3;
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
			LiquidMetal metal = new LiquidMetal();
			if (!list.isEmpty() && list.get(0) instanceof ThrownWeapon) {
				ThrownWeapon w = (ThrownWeapon) list.get(0);
				metal.setQuantity(w.quantity * 5 * w.tier * (w.level() + 1));
			}
			return metal;
		}
	}
}
