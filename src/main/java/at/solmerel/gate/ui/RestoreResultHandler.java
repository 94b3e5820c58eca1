/*
 * Handles the result of a cloud restore request. It always clears the panel's busy flag first. An
 * aborted restore or any other failure ends in a message. Success switches to the title scene with
 * a restore callback.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.CloudProgress;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.scenes.TitleScene;

public final class RestoreResultHandler implements OnlineGames.Result {

	public final int mode;

	/**
	 * Only idx is kept, as the mode that showStatus receives on failure.
	 */
	public RestoreResultHandler(RestoreOptions window, final int idx) {
		this.mode = idx;
	}

	@Override
	public final void dispatchStatus(OnlineGames.Status status) {
		PlayGamesPanel.busy = false;
		if (status != OnlineGames.Status.OK) {
			// The aborted flag is read and cleared together, so a later failed status shows the
			// normal status message instead of the in-run one.
			final boolean blocked = CloudProgress.restoreAborted;
			CloudProgress.restoreAborted = false;
			if (blocked) {
				PlayGamesPanel.showMessage(Messages.get(PlayGamesPanel.class, "restore_in_run"));
				return;
			}
			PlayGamesPanel.showStatus(status, mode);
			return;
		}
		GateDelver.switchScene(TitleScene.class, new RestoreSceneCallback());
	}
}
