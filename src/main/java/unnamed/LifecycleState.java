package unnamed;

/** The states of a lifecycle, in order. */
public enum LifecycleState {
	DESTROYED,
	INITIALIZED,
	CREATED,
	STARTED,
	RESUMED;

	public final boolean isAtLeast(LifecycleState state) {
		return compareTo(state) >= 0;
	}
}
