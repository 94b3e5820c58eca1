/*
 * Holds only draughts, up to 19 entries, and draws them out of whatever container it joins.
 */
package at.solmerel.gate.items.bags;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.Draught;

/** Holds potions. */
public class PotionBandolier extends Bag {

	@Override
	public boolean grab(Item item) {
		return item instanceof Draught;
	}

	@Override
	public int capacity() {
		return 19;
	}

	@Override
	public int price() {
		return 40;
	}
}
