package unnamed;

/** One key and value of an IntIntTable, reused by its iterator. */
public final class IntIntEntry {
	public final int kind;
	public int key;
	public int value;

	public IntIntEntry(int kind) {
		this.kind = kind;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
