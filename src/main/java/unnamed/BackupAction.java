package unnamed;

import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.ProgressSync;
import at.solmerel.gate.ui.PlayGamesPanel;

/**
 * The Play Games panel's backup row: syncs the progress with the cloud; the outcome is shown as
 * the panel shows any request's (PlayGamesCallback).
 */
public final class BackupAction implements Runnable {
	public final PlayGamesPanel panel;

	public BackupAction(PlayGamesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		ProgressSync.startSync(new PlayGamesCallback(Online.games.connectionState));
	}
}
