package unnamed;

import java.util.Iterator;

/** Hash table of int keys to int values (0 marks an empty slot; the zero key is kept apart). */
public final class IntIntTable implements Iterable {
	public int[] keys = new int[64];
	public int[] values = new int[64];
	public int zeroValue;
	public boolean hasZeroValue;
	public int size;
	public int mask = 63;
	public int shift = 64 - 6;

	@Override
	public Iterator iterator() {
		return new MapIterator2(this);
	}
}
