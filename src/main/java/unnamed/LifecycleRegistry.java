package unnamed;

/**
 * The lifecycle registry of an activity: moveToState moves it to a state, enforceMainThread checks
 * the calling thread.
 */
public final class LifecycleRegistry {
	public LifecycleState state = LifecycleState.INITIALIZED;

	/** Lifecycle changes are made on the main thread only. */
	public void enforceMainThread(String method) {
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			throw new IllegalStateException("Method " + method + " must be called on the main thread");
		}
	}

	public void moveToState(LifecycleState next) {
		if (state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
			throw new IllegalStateException("no event down from " + state);
		}
		state = next;
	}
}
