/*
 * Wrappers for two API 28 calls: reading an Icon's resource package and setting an action's
 * semantic action to none.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

/** Notification calls of API 28. */
public final class NotificationApi28 {
	private NotificationApi28() {}

	public static String getResPackage(Object icon) {
		// icon must be an Icon; anything else throws ClassCastException.
		return ((Icon) icon).getResPackage();
	}

	public static Notification.Action.Builder setSemanticAction(Notification.Action.Builder builder) {
		return builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
	}
}
