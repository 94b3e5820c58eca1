package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase transport's TransportBackendDiscovery (not served here): the service whose
 * meta-data would list the transport backends. It is not declared, so the registry finds none.
 */
public class TransportBackendDiscovery extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
