package unnamed;

import at.solmerel.gate.items.Item;

import java.util.Comparator;

/**
 * Orders shop stock by value, dearest first; a stable sort keeps equal prices in the shuffled
 * order. type 13 is the only kind.
 */
public final class ItemComparator implements Comparator<Item> {
	public final int type;

	public ItemComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Item a, Item b) {
		switch (this.type) {
		case 13:
			return Integer.compare(b.price(), a.price());
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
