/*
 * Mutable fields a notification is built from; the wrapped Notification starts stamped with the
 * construction time and the default audio stream.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/** What a notification is built from: its texts, intent, actions, people and flags. */
public final class NotificationSpec {
	public Context context;
	public String channelId;
	public Notification notification = new Notification();
	public ArrayList actions = new ArrayList();
	public ArrayList invisibleActions = new ArrayList();
	public ArrayList people = new ArrayList();
	public ArrayList persons = new ArrayList();
	public Bundle extras = new Bundle();
	public CharSequence contentTitle;
	public CharSequence contentText;
	public PendingIntent contentIntent;
	public int priority;
	public boolean showWhen = true;
	public boolean localOnly;
	public boolean allowSystemActions = true;

	public NotificationSpec(Context context, String channelId) {
		this.context = context;
		this.channelId = channelId;
		// Milliseconds since the epoch at construction, so the notification's time is when the
		// spec was made unless changed later.
		notification.when = System.currentTimeMillis();
		// -1 is Notification.STREAM_DEFAULT, the default audio stream.
		notification.audioStreamType = -1;
	}
}
