package unnamed;

import android.content.Context;

/** Stand-in for Play billing's client builder (not served here). */
public final class BillingClientBuilder {
	public final Context context;
	public PurchasesUpdatedListener listener;
	public SizeRule pendingPurchases;

	public BillingClientBuilder(Context context) {
		this.context = context;
	}

	/** The extended client is for alternative billing, which the game does not ask for. */
	public boolean useExtendedClient() {
		return false;
	}
}
