package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/** A button of a notification: its icon, title, intent and how it behaves. */
public final class NotificationAction {
	public IconCompat icon;
	public int iconResource;
	public CharSequence title;
	public PendingIntent actionIntent;
	public Bundle extras = new Bundle();
	public boolean allowGeneratedReplies = true;
	public boolean showsUserInterface = true;
	public int semanticAction;

	public NotificationAction(int iconResource, CharSequence title, PendingIntent actionIntent) {
		this.iconResource = iconResource;
		this.title = title;
		this.actionIntent = actionIntent;
	}
}
