package unnamed;

import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.online.OnlineStore;

/**
 * Runs once the billing client is connected: marks the purchase as started and launches the flow
 * for the product's details, or fails the purchase when the product is unknown.
 */
public final class PurchaseStarter implements Runnable {
	public final GooglePlayStore store;
	public final boolean[] started;
	public final String productId;
	public final OnlineStore.PurchaseCallback callback;

	public PurchaseStarter(GooglePlayStore store, boolean[] started, String productId, OnlineStore.PurchaseCallback callback) {
		this.store = store;
		this.started = started;
		this.productId = productId;
		this.callback = callback;
	}

	@Override
	public void run() {
		started[0] = true;
		PurchaseRecord record;
		synchronized (store.productDetails) {
			record = store.productDetails.get(productId);
		}
		if (record == null) {
			GooglePlayStore.notifyCallback(callback, false);
			return;
		}
		store.launchBillingFlow(productId, record, callback);
	}
}
