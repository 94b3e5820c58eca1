package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for Play services' broker callback (not served here): receives the service binder that
 * Play services' broker hands back (transaction 1: status code, binder, extras). Play services are
 * not here, so no answer comes.
 */
public final class BrokerCallback extends BinderBase {
	public int statusCode = -1;
	public IBinder service;

	public BrokerCallback() {
		super(0, "com.google.android.gms.common.internal.IGmsCallbacks");
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply) {
		if (code != 1) {
			return false;
		}
		statusCode = data.readInt();
		service = data.readStrongBinder();
		return true;
	}
}
