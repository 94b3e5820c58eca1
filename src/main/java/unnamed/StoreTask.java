package unnamed;

import at.solmerel.gate.android.play.GooglePlayStore;

/**
 * Kind 0 refreshes the owned purchases (after a purchase); kind 1 connects again (after a backoff);
 * kind 2 (the activity resumed) connects if needed, then refreshes the owned purchases.
 */
public final class StoreTask implements Runnable {
	public final GooglePlayStore store;
	public final int kind;

	public StoreTask(GooglePlayStore store, int kind) {
		this.store = store;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				store.queryOwnedPurchases();
				return;
			case 1:
				store.whenConnected(null);
				return;
			case 2:
				store.whenConnected(new StoreTask(store, 0));
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
