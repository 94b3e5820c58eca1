/*
 * An inventory stone with no price that lifts curses from a chosen item and always identifies it.
 * It then logs whether a curse was removed or the item was only identified.
 */
package at.solmerel.gate.items.survivors;

import at.solmerel.gate.effects.Flare;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.stones.InventoryStone;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class HexWard extends InventoryStone {

	{
		image = 318;
		stackable = true;
	}

	@Override
	public final int price() {
		return 0;
	}

	@Override
	public final void applyToItem(Item item) {

		useAnimation();
		Flare.show( Item.curUser.sprite, 6, 0xB088FF, 2f);

		boolean fixed = ScrollOfRemoveCurse.uncurse(Item.curUser, item);
		item.identify();
		Item.updateQuickslot();

		// The message key depends on whether the uncurse call reported a change. The item's name
		// is read after identify(), so the message shows its identified name.
		GLog.info(Messages.getFor(this, fixed ? "lifted" : "named", item.name()));

	}

	@Override
	public final boolean isTargetable(Item item) {
		// Non-unique equipment and wands qualify even when not cursed, so the stone can also be
		// used just to identify them.
		return ScrollOfRemoveCurse.uncursable(item) ||
				((item instanceof EquipableItem || item instanceof Wand) && !item.isUnique());
	}

	@Override
	public final int getTier() {
		return 0;
	}
}
