/*
 * Runs one of two behaviours, chosen by the constructor. The no-argument form does nothing when
 * run. The panel form opens a warning dialog asking whether to restore cloud progress, unless a
 * request is already pending or a run is under way.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.CloudProgress;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndPlayGames;

public final class RestoreRunnable implements Runnable {

	// 0: only reads a slot constant, 1: asks before restoring the cloud progress
	public final int mode;

	/**
	 * Mode 0 does nothing when run.
	 */
	public RestoreRunnable() {
		this.mode = 0;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				break;
			}
			default: {
				// A request made while the panel is busy or a restore is already running is
				// ignored.
				if (PlayGamesPanel.busy || CloudProgress.restoreInProgress) {
					return;
				}
				Stage scene = Game.currentStage;
				// Restoring is refused while the current stage is a GameScene; a message is shown
				// instead of the dialog.
				if (scene instanceof GameScene) {
					PlayGamesPanel.showMessage(Messages.get(PlayGamesPanel.class, "restore_in_run"));
					return;
				}
				Sprite icon = Icons.get(Icons.WARNING);
				String title = Messages.get(WndPlayGames.class, "restore");
				String message = Messages.get(WndPlayGames.class, "restore_warn");
				String[] options = {Messages.get(WndPlayGames.class, "restore_yes"),
						Messages.get(WndPlayGames.class, "no")};
				// The dialog is added in front on the current stage's layer, and the yes or no
				// choice is left to RestoreOptions.
				RestoreOptions that = new RestoreOptions(icon, title, message, options);
				scene.layer.addToFront(that);
			}
		}
	}

	/**
	 * The panel argument is not kept; this constructor only selects mode 1.
	 */
	public RestoreRunnable(PlayGamesPanel playGamesPanel) {
		this.mode = 1;
	}
}
