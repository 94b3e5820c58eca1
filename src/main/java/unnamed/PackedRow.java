package unnamed;

/** A row of a page packed as rows: x the next free x, y the row's y, height its height. */
public final class PackedRow {
	public int x;
	public int y;
	public int height;
}
