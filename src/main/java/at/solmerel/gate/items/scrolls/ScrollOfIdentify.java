/*
 * Lets the reader choose any item not yet identified, identifies it fully, and logs its name,
 * which is read only after identification so the true name shows.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Identifies an item of the reader's choice. */
public class ScrollOfIdentify extends InventoryScroll {

	@Override
	public boolean canApply(Item item) {
		return !item.isIdentified();
	}

	@Override
	public void applyScroll(Item item) {
		item.identify(true);
		GLog.info(Messages.get(this, "it_is", item.name()));
	}
}
