/*
 * Handles the outcome of a billing connection attempt on the main thread. It either runs the
 * queued work or posts a delayed StoreTask.
 */
package at.solmerel.gate.android.play;

import java.util.ArrayList;

import unnamed.BillingResponse;
import unnamed.StoreTask;

/**
 * Runs after a connection attempt: on success resets the backoff, queries products and
 * purchases and runs the queued tasks; otherwise schedules another attempt.
 */
public final class StateUpdateTask implements Runnable {
	
    private final GooglePlayStore playStore;
    private final BillingResponse result;

    StateUpdateTask(GooglePlayStore playStore, BillingResponse result) {
        this.playStore = playStore;
        this.result = result;
    }

	@Override
	public void run() {
        GooglePlayStore store = this.playStore;
        BillingResponse result = this.result;
        // Cleared in both branches, so the next whenConnected call can start a new attempt.
        store.reconnecting = false;
        ArrayList<Runnable> tasks = store.pendingTasks;
        if (result.code == 0) {
            store.retryDelayMs = 1000L;
            store.querySkuDetails(null);
            store.queryOwnedPurchases();
            // Copied and cleared before running, so a task that queues more work adds to the
            // emptied list instead of the one being iterated.
            ArrayList<Runnable> queued = new ArrayList<>(tasks);
            tasks.clear();
            for (Runnable t : queued) t.run();
        } else {
            // Same backoff as RetryConnectTask: a failure with 4000 stored waits 4000 and stores
            // 8000.
            long delay = store.retryDelayMs;
            store.retryDelayMs = Math.min(300000L, delay * 2);
            store.handler.postDelayed(new StoreTask(store, 1), delay);
        }
    }
}
