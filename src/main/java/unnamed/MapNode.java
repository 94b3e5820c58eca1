/*
 * A key-value entry whose key and value are fixed once made; next and prev link it to its
 * neighbouring nodes.
 */
package unnamed;

import java.util.Map;

/** One entry of a LinkedMap, linked to its neighbours. */
public class MapNode implements Map.Entry {
	public final Object key;
	public final Object value;
	public MapNode next;
	public MapNode prev;

	public MapNode(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public Object getKey() {
		return key;
	}

	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * Always throws, because value is final and cannot be changed in place.
	 */
	@Override
	public Object setValue(Object value) {
		throw new UnsupportedOperationException("An entry modification is not supported");
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof MapNode)) return false;
		MapNode other = (MapNode) obj;
		// Key and value must be non-null, since both are dereferenced here and in hashCode; only
		// another MapNode can be equal, not any Map.Entry.
		return key.equals(other.key) && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		// XOR of the two hashes, the form Map.Entry specifies for an entry's hash.
		return key.hashCode() ^ value.hashCode();
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
