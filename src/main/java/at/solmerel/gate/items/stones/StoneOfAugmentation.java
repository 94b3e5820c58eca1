package at.solmerel.gate.items.stones;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Sets a weapon's balance between speed and damage, or back to neither. */
public class StoneOfAugmentation extends InventoryStone {

	{
		image = 312;
	}

	@Override
	public boolean isTargetable(Item item) {
		return item instanceof Weapon;
	}

	@Override
	public void applyToItem(Item item) {
		useAnimation();
		Weapon w = (Weapon) item;
		// each use moves the weapon on to the next augment
		Weapon.Augment[] all = Weapon.Augment.values();
		w.augment = all[(w.augment.ordinal() + 1) % all.length];
		GLog.positive(Messages.get(this, "augmented", w.name(), Messages.get(this, w.augment.name().toLowerCase())));
	}
}
