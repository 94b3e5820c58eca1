/*
 * Marks an action as not needing device authentication, an API 31 call.
 */
package unnamed;

import android.app.Notification;

/** Notification calls of API 31. */
public final class NotificationApi31 {
	private NotificationApi31() {}

	public static Notification.Action.Builder setAuthenticationRequired(Notification.Action.Builder builder) {
		return builder.setAuthenticationRequired(false);
	}
}
