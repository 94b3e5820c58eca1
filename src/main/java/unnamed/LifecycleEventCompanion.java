package unnamed;

/** The companion of LifecycleEvent: the events that lead up to or down from a state. */
public final class LifecycleEventCompanion {
	public LifecycleEvent upTo(LifecycleState state) {
		switch (state) {
			case CREATED: return LifecycleEvent.ON_CREATE;
			case STARTED: return LifecycleEvent.ON_START;
			case RESUMED: return LifecycleEvent.ON_RESUME;
			default: return null;
		}
	}
}
