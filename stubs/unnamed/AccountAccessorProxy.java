package unnamed;

import android.os.IBinder;

/**
 * Stand-in for Play services' account accessor proxy (not served here): speaks the account
 * accessor interface to a remote binder.
 */
public final class AccountAccessorProxy extends InterfaceProxy implements AccountAccessor {
	public AccountAccessorProxy(IBinder remote) {
		super(remote, "com.google.android.gms.common.internal.IAccountAccessor", 0);
	}
}
