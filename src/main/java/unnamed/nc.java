package unnamed;

/** The states of a lifecycle, in order. */
public enum nc {
	DESTROYED,
	INITIALIZED,
	CREATED,
	STARTED,
	RESUMED;

	public final boolean isAtLeast(nc state) {
		return compareTo(state) >= 0;
	}
}
