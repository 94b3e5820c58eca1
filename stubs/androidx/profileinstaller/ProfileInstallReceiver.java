package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for androidx.profileinstaller's ProfileInstallReceiver (AndroidX is not served here):
 * no baseline profile is installed here, so a request is answered with result code 0.
 */
public class ProfileInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		setResultCode(0);
	}
}
