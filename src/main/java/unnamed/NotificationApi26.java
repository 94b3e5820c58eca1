/*
 * Static wrappers for Notification.Builder and Icon calls from API 26; each setter passes a fixed
 * default, not a caller's value, and returns the builder for chaining.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

/** Notification builder calls of API 26; the settings a spec leaves unset get their defaults. */
public final class NotificationApi26 {
	private NotificationApi26() {}

	public static Notification.Builder newBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}

	public static Icon createAdaptiveIcon(Bitmap bitmap) {
		return Icon.createWithAdaptiveBitmap(bitmap);
	}

	public static Notification.Builder setBadgeIconType(Notification.Builder builder) {
		// BADGE_ICON_NONE shows no badge icon.
		return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
	}

	public static Notification.Builder setSettingsText(Notification.Builder builder) {
		// null leaves the notification without settings text.
		return builder.setSettingsText(null);
	}

	public static Notification.Builder setShortcutId(Notification.Builder builder) {
		return builder.setShortcutId(null);
	}

	public static Notification.Builder setTimeoutAfter(Notification.Builder builder) {
		// 0 means the notification is never cancelled by timeout.
		return builder.setTimeoutAfter(0);
	}

	public static Notification.Builder setGroupAlertBehavior(Notification.Builder builder) {
		// GROUP_ALERT_ALL lets both the group summary and its children alert.
		return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
	}
}
