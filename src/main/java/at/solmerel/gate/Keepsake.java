package at.solmerel.gate;

import at.solmerel.gate.items.Item;

import java.util.LinkedHashMap;

/** Keeps the highest rank seen per identified item; a tie does not replace the stored one. */
final class Keepsake {

	public Keepsake() {}

	public static void recordBest(LinkedHashMap<Item, Integer> books, Item item, int rank) {
		// Null and unidentified items are never recorded.
		if (item == null || !item.identified) return;
		Integer prior = books.get(item);
		if (prior == null || prior < rank) books.put(item, rank);
	}
}
