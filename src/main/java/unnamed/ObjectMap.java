package unnamed;

/**
 * Hash table of object keys with linear probing, walked and trimmed by MapIterator.
 */
public class ObjectMap {
	/** Stands for a missing value where null is a value. */
	public static final Object dummy = new Object();

	public Object[] keyTable;
	public Object[] valueTable;
	public int size;
	public int mask;
	public int shift;

	public ObjectMap() {
		keyTable = new Object[64];
		valueTable = new Object[64];
		mask = 63;
		shift = 64 - 6;
	}

	/** The slot a key would take with no collision. */
	public int place(Object key) {
		return (int) (key.hashCode() * 0x9E3779B97F4A7C15L >>> shift);
	}
}
