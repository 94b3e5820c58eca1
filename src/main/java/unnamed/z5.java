package unnamed;

/** A touch event: a the time, b its type, c and d the position, g the button, h the pointer. */
public final class z5 {
	public long a;
	public int b;
	public int c;
	public int d;
	public int g;
	public int h;
}
