package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Play services' binder stub base (not served here): the receiving side of a binder
 * interface: a transaction is checked against the interface's descriptor and handed to
 * onTransact(code, data, reply), which answers whether it was handled.
 */
public abstract class BinderBase extends Binder implements IInterface {
	public final int version;
	public final String descriptor;

	public BinderBase(int version) {
		this(version, null);
	}

	public BinderBase(int version, String descriptor) {
		this.version = version;
		this.descriptor = descriptor;
		if (descriptor != null) {
			attachInterface(this, descriptor);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// codes above the user range (ping, dump, interface queries) are the Binder's own
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		if (descriptor != null) {
			data.enforceInterface(descriptor);
		}
		return onTransact(code, data, reply);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply) {
		return false;
	}
}
