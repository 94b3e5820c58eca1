package unnamed;

/**
 * Stand-in for Play services' pending result base (not served here): base of Play services'
 * pending results; PlaceholderTask adds nothing to it.
 */
public abstract class TaskBase {
	/** Starts the work the result waits on; without Play services there is none to start. */
	public void start() {
	}
}
