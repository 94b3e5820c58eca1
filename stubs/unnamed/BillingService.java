package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Play billing's billing service interface (not served here): the store's in-app
 * billing service interface, as BillingProxy speaks it over a binder.
 */
public interface BillingService extends IInterface {
}
