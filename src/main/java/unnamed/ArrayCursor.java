/*
 * Iterates items from index upward and is its own Iterable, so one object both walks and can be
 * given to a for-each loop; while inUse is false, hasNext and next log an error and return false
 * or null instead of advancing.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an array from index; ArrayIterable hands out two and reuses them. */
public final class ArrayCursor implements Iterator, Iterable {
	public final int kind;
	public final Object[] items;
	public int index;
	public boolean inUse = true;

	public ArrayCursor(int kind, Object[] items) {
		this.kind = kind;
		this.items = items;
	}

	@Override
	public boolean hasNext() {
		if (!inUse) {
			Log2.error("#iterator() cannot be used nested.");
			return false;
		}
		return index < items.length;
	}

	@Override
	public Object next() {
		// This check runs before the inUse check, so a cursor already at the end throws even when
		// it is not in use.
		if (index >= items.length) throw new NoSuchElementException(String.valueOf(index));
		if (!inUse) {
			Log2.error("#iterator() cannot be used nested.");
			return null;
		}
		return items[index++];
	}

	@Override
	public void remove() {
		Log2.error("Remove not allowed.");
	}

	@Override
	public Iterator iterator() {
		return this;
	}
}
