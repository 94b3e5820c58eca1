package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** A message's repeated field; skip(capacity) gives a copy with room for capacity elements. */
public class IndexedArrayList extends ArrayList implements IndexedList {
	public static final IndexedArrayList EMPTY = new IndexedArrayList(0);

	public IndexedArrayList(int capacity) {
		super(capacity);
	}

	public IndexedArrayList(Collection elements) {
		super(elements);
	}

	@Override
	public IndexedList skip(int capacity) {
		if (capacity < size()) {
			throw new IllegalArgumentException();
		}
		IndexedArrayList copy = new IndexedArrayList(capacity);
		copy.addAll(this);
		return copy;
	}
}
