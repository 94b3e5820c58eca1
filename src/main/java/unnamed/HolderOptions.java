package unnamed;

/** The options a TaggedHolder starts with; DEFAULT_CONFIG has all of them off. */
public final class HolderOptions {
	public final int mode;
	public final boolean first;
	public final boolean second;
	public final int min;
	public final int max;

	public HolderOptions(int mode, boolean first, boolean second, int min, int max) {
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.min = min;
		this.max = max;
	}
}
