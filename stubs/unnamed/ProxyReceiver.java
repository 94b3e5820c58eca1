package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play billing's purchase broadcast receiver (not served here): receives the store's
 * purchase broadcasts for the billing client. The store is not here, so none arrives; one that did
 * would only be logged.
 */
public class ProxyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		android.util.Log.d("BillingBroadcastManager", "broadcast: " + intent.getAction());
	}
}
