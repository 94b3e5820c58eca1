package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Firebase transport's AlarmManagerSchedulerBroadcastReceiver (not served here):
 * nothing is scheduled for upload here, so a received alarm has nothing to send.
 */
public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {

	public static int receivedCount;

	@Override
	public void onReceive(Context context, Intent intent) {
		receivedCount++;
	}
}
