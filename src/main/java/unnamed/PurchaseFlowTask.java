package unnamed;

import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.online.OnlineStore;

/**
 * On the main thread: hands the starter to the store to run once connected. If the client could
 * not connect at once, the starter is withdrawn and the purchase fails (the store answers unpaid
 * rather than leaving the buyer waiting).
 */
public final class PurchaseFlowTask implements Runnable {
	public final GooglePlayStore store;
	public final PurchaseStarter starter;
	public final boolean[] started;
	public final OnlineStore.PurchaseCallback callback;

	public PurchaseFlowTask(GooglePlayStore store, PurchaseStarter starter, boolean[] started, OnlineStore.PurchaseCallback callback) {
		this.store = store;
		this.starter = starter;
		this.started = started;
		this.callback = callback;
	}

	@Override
	public void run() {
		store.whenConnected(starter);
		if (!started[0] && !store.billingClient.isReady()) {
			store.pendingTasks.remove(starter);
			GooglePlayStore.notifyCallback(callback, false);
		}
	}
}
