/*
 * Builds an adaptive icon from a content Uri, an API 30 call.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

/** Notification calls of API 30. */
public final class NotificationApi30 {
	private NotificationApi30() {}

	public static Icon createAdaptiveIconFromUri(Uri uri) {
		return Icon.createWithAdaptiveBitmapContentUri(uri);
	}
}
