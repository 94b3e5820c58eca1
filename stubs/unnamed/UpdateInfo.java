package unnamed;

import android.app.PendingIntent;

/**
 * Stand-in for Play Core's AppUpdateInfo (Play Core is not served here): what the store says of
 * an update (availability 1 = none, 2 = available; install status 11 = downloaded), the intent that
 * starts its flow, and whether that flow was used. The update service stand-in answers availability 1.
 */
public final class UpdateInfo {

	public final int availability;
	public final int installStatus;
	public final int versionCode;
	public final PendingIntent updateIntent;
	public boolean flowUsed;

	public UpdateInfo(int availability, int installStatus, int versionCode, PendingIntent updateIntent) {
		this.availability = availability;
		this.installStatus = installStatus;
		this.versionCode = versionCode;
		this.updateIntent = updateIntent;
	}
}
