/*
 * Turns the result of opening a cloud snapshot into one onCloudLoaded report. An open failure is
 * mapped through mapStatus. A null result with no error is logged as a conflict and reported as
 * ERROR. An opened snapshot is read in full, then closed through a SnapshotCloser run on the
 * client's API caller, and reported as ERROR, NONE or OK according to what the read produced.
 */
package at.solmerel.gate.android.play;

import at.solmerel.gate.online.OnlineGames;

import java.io.IOException;

import unnamed.BufferPair;
import unnamed.GamesApiCaller;
import unnamed.GamesClient;
import unnamed.SnapshotCloser;

/** Reads the bytes of an opened snapshot, discards the snapshot and reports the data. */
public class GamesLoadCallback implements GooglePlayGames.Opened {
    public final GooglePlayGames games;
    public final OnlineGames.Loaded loadCallback;
    public final GamesClient snapshotHolder;

    public GamesLoadCallback(GooglePlayGames games, OnlineGames.Loaded loadCallback, GamesClient snapshotHolder) {
        this.games = games;
        this.loadCallback = loadCallback;
        this.snapshotHolder = snapshotHolder;
    }

    @Override
    public void onOpened(BufferPair openedSnapshotData, Exception openError) {
        GooglePlayGames games = this.games;
        OnlineGames.Loaded loadCallback = this.loadCallback;

        if (openedSnapshotData == null) {
            if (openError != null) {
                loadCallback.onCloudLoaded(games.mapStatus("load", openError), null);
                return;
            }
            // No snapshot and no error means the open produced nothing usable, so it is logged
            // under the conflict label before ERROR is reported.
            games.reportError("load", OnlineGames.Problem.OTHER, "conflict", null, false);
            loadCallback.onCloudLoaded(OnlineGames.Status.ERROR, null);
            return;
        }

        byte[] data;
        try {
            data = openedSnapshotData.getSnapshot().readFully();
        } catch (IOException e1) {
            games.reportError("load", e1, false);
            // A null here marks the read failure, so the shared close step below still runs before
            // ERROR is reported.
            data = null;
        }

        SnapshotCloser closer = new SnapshotCloser(openedSnapshotData);
        snapshotHolder.caller.executeCall(closer);
        if (data == null) {
            loadCallback.onCloudLoaded(OnlineGames.Status.ERROR, null);
        } else if (data.length == 0) {
            loadCallback.onCloudLoaded(OnlineGames.Status.NONE, null);
        } else {
            loadCallback.onCloudLoaded(OnlineGames.Status.OK, data);
        }
    }
}
