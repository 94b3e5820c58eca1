/*
 * Keeps seeds and cast stones only; when it joins a container, Bag.collect moves each such item it
 * can hold into the pouch.
 */
package at.solmerel.gate.items.bags;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.stones.CastStone;
import at.solmerel.gate.plants.Plant;

/** Holds seeds and stones, the crafting materials. */
public class CraftingPouch extends Bag {

	@Override
	public boolean grab(Item item) {
		return item instanceof Plant.Seed || item instanceof CastStone;
	}

	@Override
	public int capacity() {
		// With 19 entries in, a further item fits only by stacking onto a similar one.
		return 19;
	}

	@Override
	public int price() {
		return 30;
	}
}
