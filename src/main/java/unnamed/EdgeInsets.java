package unnamed;

/**
 * Insets in pixels from each edge of a window.
 */
public final class EdgeInsets {
	public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);

	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	public EdgeInsets(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
