/*
 * Reacts to the result of a cloud progress lookup. An OK status means saved progress was found:
 * the player is asked whether to restore it, and the choice either starts a restore that ends in
 * RestoreDoneHandler or finishes the identity restore. Other statuses only report a restored name,
 * if there is one, and start a progress sync.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPlayGames;

public final class RestoreResultCallback implements Callback {
    public final OnlineGames.Status status;
    public final String playerName;
    public final byte[] data;

    public RestoreResultCallback(OnlineGames.Status status, String playerName, byte[] data) {
        this.status = status;
        this.playerName = playerName;
        this.data = data;
    }

    @Override
    public final void call() {
        if (status == OnlineGames.Status.OK) {
            // An empty name omits the first line; otherwise the name line and a blank line come
            // before the found text.
            String msg = playerName.isEmpty()
                    ? ""
                    : Messages.get(WndPlayGames.class, "name_restored", playerName) + "\n\n";
            msg += Messages.get(WndPlayGames.class, "found_body");
            WndOptions prompt =
                    new WndOptions(Icons.get(Icons.BADGES),
                            Messages.get(WndPlayGames.class, "found_title"), msg,
                            Messages.get(WndPlayGames.class, "restore_yes"),
                            Messages.get(WndPlayGames.class, "found_no")) {
                        @Override
                        public void onSelect(int index) {
                            if (index == 0) {
                                // RestoreDoneHandler switches to the title with the restore
                                // message once the data is in place.
                                CloudProgress.startRestore(data, GameSettings.getPrefs(),
                                        new RestoreDoneHandler());
                            } else {
                                // Declining keeps local data and ends the restore flow without
                                // touching the archive bytes.
                                CloudIdentity.finishRestore();
                            }
                        }
                    };
            Stage stage =
                    Game.currentStage;
            if (stage != null) {
                stage.layer.addToFront(prompt);
            }
            // Skips the sync below; on the restore path RestoreDoneHandler starts it once the data
            // is in place.
            return;
        }
        if (!playerName.isEmpty()) {
            CloudIdentity.showMessage(
                    Messages.get(WndPlayGames.class, "name_restored", playerName));
        }
        // The syncing flag is set before startSync so later resets know a sync was requested.
        ProgressSync.syncing = true;
        ProgressSync.startSync(null);
    }
}
