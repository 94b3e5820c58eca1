/*
 * Recognises and crafts a two-ingredient enchantment: an enchanting powder plus one weapon or
 * armor piece. matches gates crafting. craft takes one powder and one item from the gear stack,
 * then returns a fresh one-count copy made through a Bundle, with the curse cleared, a weapon's
 * imbue set to null and an armor's etching rebuilt from its old class. createResult builds the
 * same copy for display, without consuming anything or touching curse or enchantment.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.Iterator;

public class EnchantRecipe extends Recipe {

	@Override
	public final boolean matches(ArrayList ingredients) {
		if (ingredients.size() != 2) {
			return false;
		}
		boolean hasPowder = false;
		boolean hasGear = false;
		Iterator iterator = ingredients.iterator();

		while (true) {
			Item item;
			do {
				if (!iterator.hasNext()) {
					return hasPowder && hasGear;
				}

				item = (Item) iterator.next();
				// A powder counts only with quantity at least 1, and gear counts only when
				// isUnique() is true, so a non-unique weapon never matches.
				if (item instanceof EnchantingPowder && item.quantity >= 1) {
					hasPowder = true;
				}
			} while (!(item instanceof Weapon) && !(item instanceof Armor));

			if (item.isUnique()) {
				hasGear = true;
			}
		}
	}

	@Override
	public final int quantity(ArrayList ingredients) {
		return 2;
	}

	@Override
	public final Item craft(ArrayList ingredients) {
		if (this.matches(ingredients)) {
			Item result = null;
			Iterator iterator = ingredients.iterator();

			while (true) {
				while (iterator.hasNext()) {
					Item item = (Item) iterator.next();
					if (item instanceof Weapon || item instanceof Armor) {
						result = item;
					} else if (item instanceof EnchantingPowder) {
						--item.quantity;
					}
				}
				// The original stack loses one before it is copied, so the copy inherits the
				// reduced count and the setQuantity(1) below is required.
				result.setQuantity(result.quantity - 1);
				// copy the item through a bundle so the result is a separate instance
				Bundle bundle = new Bundle();
				result.storeInBundle(bundle);
				result = (Item) Reflection.newInstance(result.getClass());
				result.restoreFromBundle(bundle);
				result = result.setQuantity(1);
				result.cursed = false;
				if (result instanceof Weapon) {
					((Weapon) result).imbue(null);
				} else {
					// Armor path: the class of the previous etching, or null when there was none,
					// is passed to Etching.forClass, and the result is both stored and applied
					// with etch.
					Armor armor = (Armor) result;
					Armor.Etching etching = armor.etching;
					armor.etch(armor.etching = Armor.Etching.forClass(
							etching != null ? etching.getClass() : null));
				}
				return result;
			}
		}
		return null;
	}

	@Override
	public final Item createResult(ArrayList ingredients) {
		Iterator iterator = ingredients.iterator();

		Item item;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			item = (Item) iterator.next();
		} while (!(item instanceof Weapon) && !(item instanceof Armor));

		Bundle bundle = new Bundle();
		item.storeInBundle(bundle);
		item = (Item) Reflection.newInstance(item.getClass());
		item.restoreFromBundle(bundle);
		return item.setQuantity(1);
	}

}
