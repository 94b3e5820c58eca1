package unnamed;

/** A node of a page packed as a binary tree: taken once handed out, left and right its children. */
public final class PackNode {
	public boolean taken;
	public PackNode left;
	public PackNode right;
	public final PackRect rect = new PackRect();
}
