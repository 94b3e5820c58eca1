/*
 * Final step of a restore: restarts progress sync, then either opens the title scene with the
 * restore message or shows why it failed.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.PlayGamesPanel;
import at.solmerel.gate.windows.WndPlayGames;

public final class RestoreDoneHandler implements CloudProgress.Done {
    @Override
    public final void onDone(boolean ok) {
        ProgressSync.syncing = true;
        ProgressSync.startSync(null);
        if (ok) {
            GateDelver.switchScene(TitleScene.class, new CloudIdentity.RestoreOffer.RestoreMessage());
        } else {
            // The flag is read then cleared, so the in-run message shows once and a later failure
            // falls back to the generic text.
            boolean inRun = CloudProgress.restoreAborted;
            CloudProgress.restoreAborted = false;
            CloudIdentity.showMessage(inRun
                    ? Messages.get(PlayGamesPanel.class, "restore_in_run")
                    : Messages.get(WndPlayGames.class, "failed"));
        }
    }
}
