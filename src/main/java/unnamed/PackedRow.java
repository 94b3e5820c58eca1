package unnamed;

/** A row of a page packed as rows: a the next free x, b the row's y, c its height. */
public final class PackedRow {
	public int a;
	public int b;
	public int c;
}
