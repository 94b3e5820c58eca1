package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hash table of int keys (0 stands for an empty slot; the zero key is kept apart), walked by
 * MapIterator3.
 */
public class IntMap implements Iterable {
	public int[] keys;
	public Object[] values;
	public Object zeroValue;
	public boolean hasZeroKey;
	public int size;
	public int mask;
	public int shift;

	public IntMap() {
		keys = new int[64];
		values = new Object[64];
		mask = 63;
		shift = 64 - 6;
	}

	/** Walks the values, the zero key's first. */
	@Override
	public Iterator iterator() {
		return new Iterator() {
			int index = hasZeroKey ? -1 : advance(-1);

			int advance(int from) {
				int i = from + 1;
				while (i < keys.length && keys[i] == 0) i++;
				return i;
			}

			@Override
			public boolean hasNext() {
				return index < keys.length;
			}

			@Override
			public Object next() {
				if (index >= keys.length) throw new NoSuchElementException();
				Object value = index == -1 ? zeroValue : values[index];
				index = advance(index);
				return value;
			}
		};
	}
}
