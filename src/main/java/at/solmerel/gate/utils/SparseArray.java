/*
 * Int-keyed map backed by a libGDX IntMap, where every read and write holds lock. keys() and
 * valueList() copy into new containers while the lock is held. The short-named methods at the end
 * forward to get, put, removeAt, keys and valueList.
 */
package at.solmerel.gate.utils;

import java.util.ArrayList;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public class SparseArray<T> {

	public final IntMap<T> values = new IntMap<>();
	public final Object lock = new Object();

	public final int size() {
		synchronized (lock) {
			return values.size;
		}
	}

	public final T get(int index) {
		synchronized (lock) {
			return values.get(index);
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
			IntArray keyStack = values.keys().toArray();
			int[] result = new int[keyStack.size];
			// An IntArray's backing array can be longer than its size, so only size entries are
			// copied.
			System.arraycopy(keyStack.items, 0, result, 0, result.length);
			return result;
		}
	}

	public final ArrayList<T> valueList() {
		synchronized (lock) {
			ArrayList<T> valueList = new ArrayList<>(values.size);
			// Values come in the IntMap's iteration order, not sorted by key.
			IntMap.Values<T> iter = values.values();
			while (iter.hasNext()) {
				valueList.add(iter.next());
			}
			return valueList;
		}
	}

	// the same reads and removal under the names the callers use

	public final T heapAt(int index) {
		return get(index);
	}

	public final T plantAt(int index) {
		return get(index);
	}

	public final void remove(int index) {
		removeAt(index);
	}

	public final int[] cells() {
		return keys();
	}

	public final T trapAt(int index) {
		return get(index);
	}

	public final void setTrap(int index, T value) {
		put(index, value);
	}

	public final void clearTrap(int index) {
		removeAt(index);
	}

	public final int[] keyArray() {
		return keys();
	}

	public final ArrayList<T> entries() {
		return valueList();
	}
}
