package unnamed;

import java.util.Iterator;

/** Hash table of object keys to int values (null marks an empty slot). */
public final class ObjectIntTable implements Iterable {
	public Object[] keys = new Object[64];
	public int[] values = new int[64];
	public int size;
	public int mask = 63;
	public int shift = 64 - 6;

	@Override
	public Iterator iterator() {
		return new MapIterator2(this);
	}
}
