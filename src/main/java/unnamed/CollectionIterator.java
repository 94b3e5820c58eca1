/*
 * Iterates over a count of entries taken when the iterator is built, fetching each entry by
 * position from the source on demand and letting callers delete the entry just returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterator over the keys (kind 0) or values (kind 1) of an SimpleArrayMap, or the elements of an ObjectArray (kind 2).
public final class CollectionIterator implements Iterator {

	public int index;
	public boolean canRemove;
	/**
	 * Set once at construction and changed only by remove(), so entries added to the source during
	 * iteration are not visited.
	 */
	public int size;
	public int kind;
	public Object source;

	public CollectionIterator(SimpleArrayMap x, int v) {
		this(x.size);
		kind = v;
		switch (v) {
			case 1: source = x; return;
			default: source = x; return;
		}
	}

	public CollectionIterator(ObjectArray y) {
		this(y.size);
		kind = 2;
		source = y;
	}

	public CollectionIterator(int size) {
		this.size = size;
	}

	@Override
	public final boolean hasNext() {
		return index < size;
	}

	@Override
	public final Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		final int r = index;
		final Object start;
		switch (kind) {
			case 0: start = ((SimpleArrayMap) source).keyAt(r);break;
			case 1: start = ((SimpleArrayMap) source).valueAt(r);break;
			default: start = ((ObjectArray) source).elements[r];break;
		}
		++index;

		canRemove = true;
		return start;
	}

	@Override
	public final void remove() {
		if (!canRemove) {
			Log2.warn("Call next() before removing an element.");
			return;
		}
		// Steps back onto the slot just returned and shrinks size: after next() returns index 0 of
		// three, removal leaves index 0 and size 2, so the next call reads slot 0 again.
		--index;
		final int index = this.index;
		switch (kind) {
			case 0: ((SimpleArrayMap) source).removeAt(index); break;
			case 1: ((SimpleArrayMap) source).removeAt(index);break;
			default: ((ObjectArray) source).removeAt(index);break;
		}
		--size;
		canRemove = false;
	}
}
