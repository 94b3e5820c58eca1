package unnamed;

/** Drops the listener that a pending task would have told. */
public interface Reportable {
	void removeListener(PendingTask task);
}
