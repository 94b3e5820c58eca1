/*
 * Handles a lost billing connection: it clears the reconnecting flag, doubles the stored delay up
 * to 300000 and posts a StoreTask after the old delay.
 */
package at.solmerel.gate.android.play;

import unnamed.StoreTask;

/** Schedules another connection attempt with exponential backoff after a disconnect. */
public final class RetryConnectTask implements Runnable {
    final GooglePlayStore playStore;

    RetryConnectTask(GooglePlayStore playStore) {
        this.playStore = playStore;
    }

    @Override
    public void run() {
        GooglePlayStore store = this.playStore;
        store.reconnecting = false;

        long delay = store.retryDelayMs;
        // The old delay is used now and the doubled one is kept for next time, so 1000 waits 1000
        // and stores 2000.
        store.retryDelayMs = Math.min(300000L, delay * 2);
        store.handler.postDelayed(new StoreTask(store, 1), delay);
    }
}
