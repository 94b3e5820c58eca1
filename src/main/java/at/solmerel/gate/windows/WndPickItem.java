/*
 * Option window that creates the chosen class by reflection, identifies it as an item and hands it
 * to the hero.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

class WndPickItem extends WndOptions {

	public WndPickItem(String title, String[] names, Class<?>... classes) {
		super(null, "Give item", title, names);
		this.classes = classes;
	}

	public final Class<?>[] classes;

	@Override
	public final void onSelect(int index) {
		Object created = Reflection.newInstance(classes[index]);
		// Anything that is not an Item, including a null result, only logs a warning.
		if (!(created instanceof Item)) {
			GLog.warning("not an item");
			return;
		}

		Item item = (Item) created;
		item.identify();
		// Stackable items are given as a stack of 5.
		if (item.stackable) item.setQuantity(5);

		// An item the hero cannot collect is dropped on the hero's cell instead.
		if (!item.collect())
			Run.instance.level.drop(Run.instance.hero.pos, item).drop();

		GLog.info("gave " + classes[index].getSimpleName());
	}
}
