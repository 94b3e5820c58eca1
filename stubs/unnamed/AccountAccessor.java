package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Play services' account accessor interface (not served here): the account accessor
 * interface a Play services caller may hand over a binder.
 */
public interface AccountAccessor extends IInterface {
}
