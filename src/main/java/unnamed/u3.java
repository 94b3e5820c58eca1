package unnamed;

/** A node of a page packed as a binary tree: a is set once taken, b and c the children, d its area. */
public final class u3 {
	public boolean a;
	public u3 b;
	public u3 c;
	public final we d = new we();
}
