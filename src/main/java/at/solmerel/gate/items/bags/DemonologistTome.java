package at.solmerel.gate.items.bags;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.magic.DemonologistSpell;

/** The demonologist's book of spells; it holds the spells. */
public class DemonologistTome extends Bag {

	@Override
	public boolean grab(Item item) {
		return item instanceof DemonologistSpell;
	}

	@Override
	public int capacity() {
		return 19;
	}
}
