package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Lifts the curse of an item of the reader's choice, with any curse imbue on it. */
public class ScrollOfRemoveCurse extends InventoryScroll {

	@Override
	public boolean canApply(Item item) {
		return uncursable(item);
	}

	@Override
	public void applyScroll(Item item) {
		if (uncurse(curUser, item)) {
			GLog.positive(Messages.get(this, "cleansed"));
		} else {
			GLog.info(Messages.get(this, "not_cleansed"));
		}
	}

	/** Whether the scroll could do anything to the item. */
	public static boolean uncursable(Item item) {
		if (item instanceof Gear && ((Gear) item).isImbueCursed()) {
			return true;
		}
		if (item instanceof Wand && ((Wand) item).curseInfused) {
			return false;
		}
		return item.cursed || !item.cursedKnown;
	}

	/** Uncurses the items; true when any of them was cursed. */
	public static boolean uncurse(Hero hero, Item... items) {
		boolean procced = false;
		for (Item item : items) {
			if (item == null) continue;
			item.cursedKnown = true;
			if (item.cursed) {
				procced = true;
				item.uncurse();
			}
			if (item instanceof Gear && ((Gear) item).isImbueCursed()) {
				procced = true;
				((Gear) item).removeImbue();
			}
		}
		Item.updateQuickslot();
		return procced;
	}
}
