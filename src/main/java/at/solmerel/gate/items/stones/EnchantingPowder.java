/*
 * Applies the enchanting scroll's effect to a chosen weapon or armour: a turn passes, and the item
 * gets a new imbue or etching and loses its curse. The stone, detached when the picker opened, is
 * not put back.
 */
package at.solmerel.gate.items.stones;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.scrolls.gold.ScrollOfEnchantment;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Dusted on a weapon or armour, it gives it a new imbue. */
public class EnchantingPowder extends InventoryStone {

	{
		image = 311;
	}

	@Override
	public boolean isTargetable(Item item) {
		return item instanceof Weapon || item instanceof Armor;
	}

	@Override
	public void applyToItem(Item item) {
		useAnimation();
		ScrollOfEnchantment.enchant(item);
		GLog.positive(Messages.get(this, "enchanted", item.name()));
	}
}
