package unnamed;

import java.util.Iterator;

/**
 * Walks an OrderedMap by index; one entry object (first = key, second = value) is reused for
 * every step, and fresh is false while another walk of the same map is open.
 */
public abstract class BaseIterator implements Iterator, Iterable {
	public final OrderedMap map;
	public final TaskHolder entry = new TaskHolder(0, null, null);
	public boolean hasNext;
	public int nextIndex;
	public int lastIndex;
	public boolean fresh = true;

	public BaseIterator(OrderedMap map) {
		this.map = map;
		reset();
	}

	public abstract void reset();

	@Override
	public boolean hasNext() {
		if (!fresh) {
			Log2.error("#iterator() cannot be used nested.");
			return false;
		}
		return hasNext;
	}

	@Override
	public Iterator iterator() {
		return this;
	}
}
