package unnamed;

import android.os.IInterface;

/** The store's in-app billing service interface, as BillingProxy speaks it over a binder. */
public interface BillingService extends IInterface {
}
