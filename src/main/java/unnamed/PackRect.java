package unnamed;

/** A rectangle of a packed page: a, b the corner, c, d the width and height. */
public final class PackRect {
	public int a;
	public int b;
	public int c;
	public int d;
}
