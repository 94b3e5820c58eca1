/*
 * Walks a SimpleArrayMap by position. next() returns the iterator itself as the Map.Entry, so
 * getKey, getValue and setValue act on the slot at the current index. end starts at the last index
 * and drops with each remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/** Walks the entries of a SimpleArrayMap by index; setValue writes through. */
public final class IndexedMapIterator implements Iterator, Map.Entry {
	public final SimpleArrayMap map;
	public int end;
	public int index = -1;
	public boolean entryValid;

	public IndexedMapIterator(SimpleArrayMap map) {
		this.map = map;
		this.end = map.size - 1;
	}

	@Override
	public boolean hasNext() {
		return index < end;
	}

	@Override
	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		index++;
		entryValid = true;
		return this;
	}

	@Override
	public void remove() {
		if (!entryValid) throw new IllegalStateException();
		map.removeAt(index);
		// Stepping index back makes the next call revisit this position: with index 1 and end 2,
		// remove leaves index 0 and end 1, so next() goes to 1 again.
		index--;
		end--;
		entryValid = false;
	}

	@Override
	public Object getKey() {
		if (!entryValid) throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		return map.keyAt(index);
	}

	@Override
	public Object getValue() {
		if (!entryValid) throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		return map.valueAt(index);
	}

	@Override
	public Object setValue(Object value) {
		if (!entryValid) throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		return map.setValueAt(index, value);
	}
}
