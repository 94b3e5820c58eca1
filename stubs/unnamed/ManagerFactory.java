package unnamed;

/**
 * Stand-in for Play Core's update manager factory (Play Core is not served here): keeps the one
 * component, and makes failed tasks.
 */
public final class ManagerFactory {

	public static UpdateComponent component;

	public static PendingTask failedTask(Exception error) {
		return PendingTask.failed(error);
	}
}
