package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.items.scrolls.ScrollOfTerror;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A gold scroll: the stronger version of a scroll, made from six of them. It shares its base
 * scroll's look and is known when the base scroll is.
 */
public abstract class GoldScroll extends Parchment {

	/** Gold scroll class to its base scroll class. */
	public static final HashMap<Class, Class> goldMap = new HashMap<>();
	/** Base scroll class to its gold scroll class, in the order of the crafting page. */
	public static final LinkedHashMap<Class, Class> conversions = new LinkedHashMap<>();
	/** The bonus item that a gold inscription of a scroll gives: its gold version. */
	public static final HashMap<Class, Class> bonuses = conversions;

	static {
		conversions.put(ScrollOfTeleportation.class, ScrollOfPassage.class);
		conversions.put(ScrollOfRecharging.class, ScrollOfMysticalEnergy.class);
		conversions.put(ScrollOfMagicMapping.class, ScrollOfForesight.class);
		conversions.put(ScrollOfUpgrade.class, ScrollOfEnchantment.class);
		conversions.put(ScrollOfTerror.class, ScrollOfDread.class);
		conversions.put(ScrollOfRemoveCurse.class, ScrollOfAntiMagic.class);
		for (Class base : conversions.keySet()) {
			goldMap.put(conversions.get(base), base);
		}
	}

	@Override
	public int price() {
		return sellPrice();
	}

	/** Six known scrolls of one kind make one of its gold version. */
	public static class ScrollToGold extends Recipe {

		private static final int NEEDED = 6;

		@Override
		public boolean matches(ArrayList<Item> list) {
			if (list.size() != 1) return false;
			Item item = list.get(0);
			return item instanceof Parchment && item.isIdentified()
					&& conversions.containsKey(item.getClass()) && item.quantity >= NEEDED;
		}

		@Override
		public int quantity(ArrayList<Item> list) {
			return NEEDED;
		}

		@Override
		public Item craft(ArrayList<Item> list) {
			if (!matches(list)) return null;
			Item item = list.get(0);
			item.setQuantity(item.quantity - NEEDED);
			return createResult(list);
		}

		@Override
		public Item createResult(ArrayList<Item> list) {
			if (list.isEmpty() || !conversions.containsKey(list.get(0).getClass())) return null;
			Item result = (Item) Reflection.newInstance(conversions.get(list.get(0).getClass()));
			return result.identify(false);
		}
	}
}
