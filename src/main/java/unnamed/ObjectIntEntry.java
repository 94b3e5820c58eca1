package unnamed;

/** One key and value of an ObjectIntTable, reused by its iterator. */
public final class ObjectIntEntry {
	public final int kind;
	public Object key;
	public int value;

	public ObjectIntEntry(int kind) {
		this.kind = kind;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
