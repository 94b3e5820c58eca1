package unnamed;

import java.util.HashMap;

/** A map that keeps its keys in insertion order (keys); size is the number of entries. */
public final class OrderedMap {
	public final ActionArray keys;
	public final HashMap<Object, Object> values;
	public int size;

	public OrderedMap(int capacity) {
		keys = new ActionArray(capacity, true);
		values = new HashMap<>(Math.max(capacity, 4));
	}

	public Object put(Object key, Object value) {
		if (!values.containsKey(key)) {
			keys.add(key);
			size++;
		}
		return values.put(key, value);
	}

	public Object get(Object key) {
		return values.get(key);
	}

	public boolean contains(Object key) {
		return values.containsKey(key);
	}

	public Object remove(Object key) {
		if (!values.containsKey(key)) {
			return null;
		}
		keys.removeValue(key, false);
		size--;
		return values.remove(key);
	}
}
