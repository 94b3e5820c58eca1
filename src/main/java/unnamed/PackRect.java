package unnamed;

/** A rectangle of a packed page: x, y the corner, width and height. */
public final class PackRect {
	public int x;
	public int y;
	public int width;
	public int height;
}
