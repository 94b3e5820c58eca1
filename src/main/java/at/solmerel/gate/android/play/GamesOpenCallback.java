/*
 * Starts conflict resolution when a snapshot open task completes, passing the task, the snapshot
 * name, the client and the caller's Opened callback to resolveConflict with a retry budget of
 * three.
 */
package at.solmerel.gate.android.play;

import unnamed.GamesClient;
import unnamed.PendingTask;
import unnamed.TaskCompleteListener;

/** Hands the result of opening a snapshot to conflict resolution, allowing three retries. */
public class GamesOpenCallback implements TaskCompleteListener {
    public final GooglePlayGames games;
    public final String snapshotName;
    public final GamesClient snapshotHolder;
    public final GooglePlayGames.Opened openedCallback;

    public GamesOpenCallback(GooglePlayGames games, GamesClient snapshotHolder, String snapshotName,
                             GooglePlayGames.Opened openedCallback) {
        this.games = games;
        this.snapshotHolder = snapshotHolder;
        this.snapshotName = snapshotName;
        this.openedCallback = openedCallback;
    }

    @Override
    public void onComplete(PendingTask connectedTask) {
        // GamesRetryOpenCallback passes on one less than the count it holds, so this value sets
        // how many further attempts can follow.
        int retries = 3;
        games.resolveConflict(snapshotHolder, snapshotName, connectedTask, retries, openedCallback);
    }
}
