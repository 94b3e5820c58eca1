/*
 * Replaces an item with a different class from the same generator category, copying its level,
 * curse and quantity. canApply allows only items whose category has more than one class and that
 * are neither bound nor equipped by the reader.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

/** Turns an item into another of its kind, keeping its level. */
public class ScrollOfTransmutation extends InventoryScroll {

	@Override
	public boolean canApply(Item item) {
		Generator.Category cat = Generator.Category.of(item);
		return cat != null && cat.classes.length > 1 && !item.isBound()
				&& !item.isEquipped(curUser);
	}

	@Override
	public void applyScroll(Item item) {
		Item result = transmute(item);
		if (result == null) {
			GLog.warning(Messages.get(this, "nothing"));
			return;
		}
		// The old stack leaves the backpack before the new item is collected. A result that does
		// not fit is dropped at the reader's cell instead.
		item.detachAll(curUser.belongings.backpack);
		if (!result.collect(curUser.belongings.backpack)) {
			at.solmerel.gate.Run.instance.level.drop(curUser.pos, result);
		}
		GLog.positive(Messages.get(this, "morph", result.name()));
	}

	/** Another item of the same table, with the old one's level, curse and quantity. */
	public static Item transmute(Item item) {
		Generator.Category cat = Generator.Category.of(item);
		if (cat == null) return null;
		Class<? extends Item> cl;
		int tries = 0;
		// At most 20 classes are picked. If every pick matches the old class, transmute gives null
		// and the reader sees "nothing" with the item unchanged.
		do {
			cl = Generator.pickClass(cat);
		} while (cl == item.getClass() && ++tries < 20);
		if (cl == item.getClass()) return null;
		Item result = (Item) Reflection.newInstance(cl);
		if (result == null) return null;
		result.level = item.level;
		result.levelKnown = item.levelKnown;
		result.cursed = item.cursed;
		result.cursedKnown = item.cursedKnown;
		result.quantity = item.quantity;
		return result;
	}
}
