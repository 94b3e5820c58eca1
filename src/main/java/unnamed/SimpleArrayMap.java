/*
 * Keeps key-value pairs in two parallel arrays ordered by key hash. Lookups binary-search hashes
 * and then scan the run of equal hashes, while put and removeAt shift the array tails to keep that
 * order. Every method relies on these rules: hashes[0..size) is ascending, entry i's key sits at
 * array[2i] and its value at array[2i+1], and every array slot from 2*size on is null. A null key
 * lives under hash 0 and is found by indexOfNull. put throws ConcurrentModificationException if
 * size changes while it grows the arrays.
 */
package unnamed;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A map kept in two arrays: hashes holds the keys' hash codes in ascending order, array the key
 * and value of each entry side by side (key at 2i, value at 2i + 1). Lookups are binary searches.
 */
public class SimpleArrayMap {
	/**
	 * Only the first size entries count; the length is the capacity.
	 */
	public int[] hashes;
	public Object[] array;
	public int size;

	public SimpleArrayMap() {
		this(0);
	}

	public SimpleArrayMap(int capacity) {
		hashes = new int[capacity];
		array = new Object[capacity * 2];
	}

	/** The index of key with the given hash, or the complement of where it would go. */
	public final int indexOf(Object key, int hash) {
		int n = size;
		if (n == 0) return ~0;
		// binarySearch's negative result is already ~insertionPoint, so it is returned unchanged;
		// a hit may land anywhere inside a run of equal hashes.
		int index = Arrays.binarySearch(hashes, 0, n, hash);
		if (index < 0) return index;
		if (key.equals(array[index << 1])) return index;
		// look at the other keys of the same hash, after and then before
		int end;
		// end stops one past the run, so a new key with a colliding hash goes after it: for hashes
		// {3, 5, 5, 7} and no equal key, end reaches 3 and ~3 is returned.
		for (end = index + 1; end < n && hashes[end] == hash; end++) {
			if (key.equals(array[end << 1])) return end;
		}
		for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
			if (key.equals(array[i << 1])) return i;
		}
		return ~end;
	}

	public final int indexOfNull() {
		int n = size;
		if (n == 0) return ~0;
		int index = Arrays.binarySearch(hashes, 0, n, 0);
		if (index < 0) return index;
		if (array[index << 1] == null) return index;
		int end;
		for (end = index + 1; end < n && hashes[end] == 0; end++) {
			if (array[end << 1] == null) return end;
		}
		for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
			if (array[i << 1] == null) return i;
		}
		return ~end;
	}

	public int indexOfKey(Object key) {
		return key == null ? indexOfNull() : indexOf(key, key.hashCode());
	}

	public int indexOfValue(Object value) {
		for (int i = 1; i < size * 2; i += 2) {
			Object v = array[i];
			if (value == null ? v == null : value.equals(v)) return i >> 1;
		}
		return -1;
	}

	public boolean containsKey(Object key) {
		return indexOfKey(key) >= 0;
	}

	public boolean containsValue(Object value) {
		return indexOfValue(value) >= 0;
	}

	public Object get(Object key) {
		int index = indexOfKey(key);
		// Null both when the key is absent and when it maps to null; containsKey tells them apart.
		return index >= 0 ? array[(index << 1) + 1] : null;
	}

	/**
	 * No check against size: an index at or past size reads a cleared null slot or throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object keyAt(int index) {
		return array[index << 1];
	}

	public Object valueAt(int index) {
		return array[(index << 1) + 1];
	}

	public Object setValueAt(int index, Object value) {
		int i = (index << 1) + 1;
		Object old = array[i];
		array[i] = value;
		return old;
	}

	public boolean isEmpty() {
		return size <= 0;
	}

	public int size() {
		return size;
	}

	public Object put(Object key, Object value) {
		int n = size;
		int hash = key == null ? 0 : key.hashCode();
		int index = key == null ? indexOfNull() : indexOf(key, hash);
		if (index >= 0) {
			return setValueAt(index, value);
		}
		index = ~index;
		if (n >= hashes.length) {
			// Growth goes to 4 below 4 entries, to 8 below 8, then by half again, e.g. 8 to 12.
			int capacity = n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4;
			hashes = Arrays.copyOf(hashes, capacity);
			array = Arrays.copyOf(array, capacity * 2);
			if (n != size) throw new ConcurrentModificationException();
		}
		if (index < n) {
			// Shifts the tail one entry right, which moves array by two slots per entry.
			System.arraycopy(hashes, index, hashes, index + 1, n - index);
			System.arraycopy(array, index << 1, array, (index + 1) << 1, (n - index) << 1);
		}
		hashes[index] = hash;
		array[index << 1] = key;
		array[(index << 1) + 1] = value;
		size++;
		return null;
	}

	public Object remove(Object key) {
		int index = indexOfKey(key);
		return index >= 0 ? removeAt(index) : null;
	}

	public Object removeAt(int index) {
		Object old = array[(index << 1) + 1];
		int n = size;
		if (index < n - 1) {
			System.arraycopy(hashes, index + 1, hashes, index, n - index - 1);
			System.arraycopy(array, (index + 1) << 1, array, index << 1, (n - index - 1) << 1);
		}
		// Nulls the freed last pair so the map keeps no stale references and slots past size stay
		// null.
		array[(n - 1) << 1] = null;
		array[((n - 1) << 1) + 1] = null;
		size = n - 1;
		return old;
	}

	public void clear() {
		if (size > 0) {
			Arrays.fill(array, 0, size * 2, null);
			size = 0;
		}
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof Map) && !(object instanceof SimpleArrayMap)) return false;
		int otherSize = object instanceof Map ? ((Map) object).size() : ((SimpleArrayMap) object).size;
		if (otherSize != size) return false;
		for (int i = 0; i < size; i++) {
			Object key = keyAt(i);
			Object mine = valueAt(i);
			Object theirs;
			boolean present;
			if (object instanceof Map) {
				theirs = ((Map) object).get(key);
				present = ((Map) object).containsKey(key);
			} else {
				theirs = ((SimpleArrayMap) object).get(key);
				present = ((SimpleArrayMap) object).containsKey(key);
			}
			// A null value matches only if the other map holds the key with a null value;
			// otherwise the values are compared with equals.
			if (mine == null ? theirs != null || !present : !mine.equals(theirs)) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		for (int i = 0; i < size; i++) {
			Object value = valueAt(i);
			// Sums key hash XOR value hash, the java.util.Map formula, so the result does not
			// depend on entry order.
			result += hashes[i] ^ (value == null ? 0 : value.hashCode());
		}
		return result;
	}

	@Override
	public String toString() {
		if (isEmpty()) return "{}";
		StringBuilder builder = new StringBuilder(size * 28).append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) builder.append(", ");
			Object key = keyAt(i);
			// A map containing itself prints a marker instead of recursing into its own toString.
			builder.append(key != this ? key : "(this Map)").append('=');
			Object value = valueAt(i);
			builder.append(value != this ? value : "(this Map)");
		}
		return builder.append('}').toString();
	}
}
