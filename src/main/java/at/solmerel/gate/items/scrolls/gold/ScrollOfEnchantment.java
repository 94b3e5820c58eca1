/*
 * Lets the reader choose a weapon or armour and gives it a new random imbue or etching, then
 * clears its curse. The static enchant is also used by the enchanting powder.
 */
package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndBag;

/** Gives a weapon or armour of the reader's choice a new imbue. */
public class ScrollOfEnchantment extends GoldScroll {

	@Override
	public void activate() {
		identify(true);
		GameScene.selectItem(new WndBag.ItemPicker() {
			@Override
			public boolean accepts(Item item) {
				return item instanceof Weapon || item instanceof Armor;
			}

			@Override
			public void select(Item item) {
				if (item == null) return;
				// The scroll is detached only here, after a real choice. Closing the picker with
				// no item leaves the scroll in the pack, already identified.
				detach(curUser);
				enchant(item);
				GLog.positive(Messages.get(ScrollOfEnchantment.class, "enchanted", item.name()));
				finishReading();
			}

			@Override
			public String getPrompt() {
				return Messages.get(ScrollOfEnchantment.class, "inv_title");
			}
		});
	}

	/** A new imbue, other than the one the item has. */
	public static void enchant(Item item) {
		if (item instanceof Weapon) {
			Weapon w = (Weapon) item;
			// The current imbue's class, or null when there is none, is passed to the random pick.
			w.imbue(Weapon.Imbuement.random(w.imbuement == null ? null : w.imbuement.getClass()));
		} else if (item instanceof Armor) {
			Armor a = (Armor) item;
			a.etch(Armor.Etching.random(a.etching == null ? null : a.etching.getClass()));
		}
		item.cursed = false;
	}
}
