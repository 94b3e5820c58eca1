/*
 * Wrappers for API 29 calls: an action marked not contextual, system contextual actions allowed as
 * the caller asks, and no bubble.
 */
package unnamed;

import android.app.Notification;

/** Notification calls of API 29. */
public final class NotificationApi29 {
	private NotificationApi29() {}

	public static Notification.Action.Builder setContextual(Notification.Action.Builder builder) {
		return builder.setContextual(false);
	}

	public static Notification.Builder setAllowContextualActions(Notification.Builder builder, boolean allow) {
		return builder.setAllowSystemGeneratedContextualActions(allow);
	}

	public static Notification.Builder setBubbleMetadata(Notification.Builder builder) {
		// null leaves the notification without bubble metadata.
		return builder.setBubbleMetadata(null);
	}
}
