package at.solmerel.gate.windows;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;

/**
 * The stat rows an item's info window shows: damage and strength for weapons, block and
 * strength for armour. An item whose level is not known shows typical (level 0) values.
 */
public class ItemStats {

	/** One stat row; delta is set when the row is compared with an equipped item's. */
	public static class Stat {
		public final String key;
		public final String label;
		public final String value;
		public final float amount;
		public final String suffix;
		public final boolean lowerIsBetter;
		public int labelColor = -1;
		public String delta;
		public int deltaColor;

		public Stat(String key, String value, float amount, String suffix, boolean lowerIsBetter) {
			this.key = key;
			this.label = Messages.get(ItemStats.class, key);
			this.value = value;
			this.amount = amount;
			this.suffix = suffix;
			this.lowerIsBetter = lowerIsBetter;
		}
	}

	public final ArrayList<Stat> entries = new ArrayList<>();
	// the values are those of an unknown level
	public boolean typical;
	// the equipped item the deltas are taken against
	public Item compared;

	public static int tierOf(Item item) {
		if (item instanceof Weapon) return ((Weapon) item).tier;
		if (item instanceof Armor) return ((Armor) item).tier;
		return 0;
	}

	public final void collect(Item item, Item against) {
		entries.clear();
		typical = !item.levelKnown;
		int lvl = typical ? 0 : item.buffedLvl();
		if (item instanceof Weapon) {
			Weapon w = (Weapon) item;
			int min = w.minDamage(lvl), max = w.maxDamage(lvl);
			entries.add(new Stat("damage", min + "-" + max, (min + max) / 2f, "", false));
			int str = w.getStrengthFor(lvl);
			entries.add(new Stat("strength", Integer.toString(str), str, "", true));
		} else if (item instanceof Armor) {
			Armor a = (Armor) item;
			int min = a.minDefense(lvl), max = a.maxDefense(lvl);
			entries.add(new Stat("block", min + "-" + max, (min + max) / 2f, "", false));
			int str = a.getStrengthFor(lvl);
			entries.add(new Stat("strength", Integer.toString(str), str, "", true));
		}
	}
}
