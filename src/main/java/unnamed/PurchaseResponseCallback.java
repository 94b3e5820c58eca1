package unnamed;

import at.solmerel.gate.android.play.GooglePlayStore;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Answers of the billing client about owned purchases, for the store. */
public final class PurchaseResponseCallback {
	public final GooglePlayStore store;

	public PurchaseResponseCallback(GooglePlayStore store) {
		this.store = store;
	}

	/** An acknowledged purchase needs nothing more; a failed one is acknowledged on the next query. */
	public void onAcknowledgePurchaseResponse(BillingResponse result) {
	}

	public void onQueryPurchasesResponse(BillingResponse result, List purchases) {
		if (result.code != 0 || purchases == null) return;
		for (Object purchase : purchases) store.handlePurchase((Purchase) purchase);
	}
}
