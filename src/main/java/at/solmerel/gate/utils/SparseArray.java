package at.solmerel.gate.utils;

import java.util.ArrayList;

import unnamed.IntMap;
import unnamed.IntMapIterator;
import unnamed.IntStack;

/**
 * Every access to values is made under lock.
 */
public class SparseArray<T> {

	public final IntMap values = new IntMap();
	public final Object lock = new Object();

	public final int size() {
		synchronized (lock) {
			return values.size;
		}
	}

	public final T get(int index) {
		synchronized (lock) {
			return (T) values.get(index);
		}
	}

	public final void removeAt(int index) {
		synchronized (lock) {
			values.remove(index);
		}
	}

	public final void put(int index, T value) {
		synchronized (lock) {
			values.put(index, value);
		}
	}

	public final int[] keys() {

		synchronized (lock) {
			// Only the first size entries are copied, since the stack's items array may be longer.
			IntStack keyStack = values.keys().toArray();
			int[] result = new int[keyStack.size];
			System.arraycopy(keyStack.items, 0, result, 0, result.length);
			return result;
		}
	}

	/**
	 * Returns a snapshot in the map's iteration order. Later puts and removals do not show in it.
	 */
	public final ArrayList<T> valueList() {
		synchronized (lock) {
			ArrayList<T> valueList = new ArrayList<>(values.size);
			IntMapIterator iter = values.values();
			while (iter.hasNext()) {
				valueList.add((T) iter.next());
			}
			return valueList;
		}
	}
}
