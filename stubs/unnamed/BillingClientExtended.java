package unnamed;

import android.content.Context;

/** Stand-in for Play billing's client with alternative billing (not served here); as BillingClientImpl. */
public final class BillingClientExtended extends BillingClientImpl {
	public BillingClientExtended(SizeRule pendingPurchases, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
		super(pendingPurchases, context, listener, builder);
	}

	public BillingClientExtended(SizeRule pendingPurchases, Context context, BillingClientBuilder builder) {
		super(pendingPurchases, context, builder);
	}
}
