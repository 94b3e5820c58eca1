/*
 * First step of giving an item. Picking a Generator category opens WndPickItem with that
 * category's classes, labelled by simple class name in the same order so the indexes line up.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.scenes.GameScene;

class WndPickItemClass extends WndOptions {

	public WndPickItemClass(WndDebug debug, String[] names, Generator.Category... categories) {
		super(null, "Give item", "category", names);
		this.categories = categories;
	}

	public final Generator.Category[] categories;

	@Override
	public final void onSelect(int index) {
		Generator.Category category = categories[index];
		Class<?>[] classes = category.classes;

		String[] names = new String[classes.length];
		for (int i = 0; i < classes.length; i++) names[i] = classes[i].getSimpleName();

		GameScene.show(new WndPickItem(category.name() + " (5 of a stackable)", names, classes));
	}
}
