/*
 * Continues conflict resolution after a repeated snapshot open completes, feeding the new task
 * back into resolveConflict with the same name, client and Opened callback.
 */
package at.solmerel.gate.android.play;

import unnamed.GamesClient;
import unnamed.PendingTask;
import unnamed.TaskCompleteListener;

/** Retry-open callback used during conflict resolution. */
public class GamesRetryOpenCallback implements TaskCompleteListener {
    public final GooglePlayGames games;
    public final String snapshotName;
    public final GamesClient snapshotHolder;
    public final GooglePlayGames.Opened openedCallback;
    public final int retryCount;

    public GamesRetryOpenCallback(GooglePlayGames games, GamesClient snapshotHolder, String snapshotName,
                                  int retryCount, GooglePlayGames.Opened openedCallback) {
        this.games = games;
        this.snapshotHolder = snapshotHolder;
        this.snapshotName = snapshotName;
        this.retryCount = retryCount;
        this.openedCallback = openedCallback;
    }

    @Override
    public void onComplete(PendingTask connectedTask) {
        // The decrement bounds the chain: from the three given by GamesOpenCallback, later retry
        // callbacks pass 2, then 1, then 0 on to resolveConflict.
        games.resolveConflict(snapshotHolder, snapshotName, connectedTask, retryCount - 1, openedCallback);
    }
}
