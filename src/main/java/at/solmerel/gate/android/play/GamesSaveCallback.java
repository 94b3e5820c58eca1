/*
 * Saves game data to an opened cloud snapshot. The snapshot's current bytes are read, merged with
 * the local bytes through OnlineGames.mergeProgress, written back and committed with a description
 * chosen by snapshot name. The commit's outcome reaches the Result callback through a
 * CallbackRelay run on the games callback executor. When the open fails there is no snapshot, so
 * the status comes from mapStatus, or is ERROR for a conflict. Every later failure before the
 * commit closes the snapshot through a SnapshotCloser and dispatches ERROR.
 */
package at.solmerel.gate.android.play;

import at.solmerel.gate.online.OnlineGames;

import java.io.IOException;

import unnamed.BufferPair;
import unnamed.CallbackRelay;
import unnamed.GamesApiCaller;
import unnamed.GamesClient;
import unnamed.SnapshotCloser;
import unnamed.SnapshotMetadataChange;
import unnamed.SnapshotWriter;

/** Merges the local data into the opened snapshot and commits it. */
public class GamesSaveCallback implements GooglePlayGames.Opened {
    public final GooglePlayGames games;
    public final String snapshotName;
    public final GamesClient snapshotHolder;
    public final byte[] snapshotData;
    public final OnlineGames.Result resultCallback;

    public GamesSaveCallback(GooglePlayGames games, OnlineGames.Result resultCallback, GamesClient snapshotHolder,
                             String snapshotName, byte[] snapshotData) {
        this.games = games;
        this.resultCallback = resultCallback;
        this.snapshotHolder = snapshotHolder;
        this.snapshotName = snapshotName;
        this.snapshotData = snapshotData;
    }

    @Override
    public void onOpened(BufferPair openedSnapshotData, Exception openError) {
        GamesApiCaller api = snapshotHolder.caller;

        if (openedSnapshotData == null) {
            if (openError != null) {
                resultCallback.dispatchStatus(games.mapStatus("save", openError));
            } else {
                games.reportError("save", OnlineGames.Problem.OTHER, "conflict", null, false);
                resultCallback.dispatchStatus(OnlineGames.Status.ERROR);
            }
            return;
        }

        byte[] remoteData = null;
        try {
            remoteData = openedSnapshotData.getSnapshot().readFully();
        } catch (IOException e1) {
            games.reportError("save", e1, false);
            // Discard the snapshot
            SnapshotCloser closer = new SnapshotCloser(openedSnapshotData);
            api.executeCall(closer);
            resultCallback.dispatchStatus(OnlineGames.Status.ERROR);
            return;
        }

        // Local bytes go first and remote bytes second. A null merge ends the save with only ERROR
        // sent to the caller, and no separate error is logged.
        byte[] merged = OnlineGames.mergeProgress(snapshotName, snapshotData, remoteData);
        if (merged == null) {
            SnapshotCloser closer = new SnapshotCloser(openedSnapshotData);
            api.executeCall(closer);
            resultCallback.dispatchStatus(OnlineGames.Status.ERROR);
            return;
        }

        // A failed write is logged under the writeBytes label, and the snapshot is closed rather
        // than committed.
        boolean result = openedSnapshotData.getSnapshot().writeBytes(merged);
        if (!result) {
            games.reportError("save", OnlineGames.Problem.OTHER, "writeBytes", null, false);
            SnapshotCloser closer = new SnapshotCloser(openedSnapshotData);
            api.executeCall(closer);
            resultCallback.dispatchStatus(OnlineGames.Status.ERROR);
            return;
        }

        // Only the snapshot named identity gets the hunter description; every other name is
        // labelled as progress.
        String desc = "identity".equals(snapshotName) ? "Gate Delver hunter" : "Gate Delver progress";
        SnapshotMetadataChange metadata = new SnapshotMetadataChange(desc, null, null, null, null);

        SnapshotWriter commitCall = new SnapshotWriter(openedSnapshotData, metadata);

        // The commit runs as a task. Its completion goes to a CallbackRelay holding games and
        // resultCallback, and the relay runs on GooglePlayGames.callbackExecutor.
        api.executeCall(commitCall).addOnCompleteListener(GooglePlayGames.callbackExecutor,
                new CallbackRelay(2, games, resultCallback));
    }
}
