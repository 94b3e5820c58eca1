package unnamed;

/** A node of a page packed as a binary tree: a is set once taken, b and c the children, d its area. */
public final class PackNode {
	public boolean a;
	public PackNode b;
	public PackNode c;
	public final PackRect d = new PackRect();
}
