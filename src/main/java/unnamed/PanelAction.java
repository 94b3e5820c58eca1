package unnamed;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.ui.PlayGamesPanel;

/**
 * The Play Games panel's rows; type 0 signs in (or reconnects); type 1 turns Play Games on or
 * off; type 3 (posted by registerListener, and after a sign-in answer) ends the checking card and
 * brings the panel up to date.
 */
public final class PanelAction implements Runnable {
	public final PlayGamesPanel panel;
	public final int type;

	public PanelAction(PlayGamesPanel panel, int type) {
		this.panel = panel;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			Online.games.runAfterSignIn(new PanelAction(panel, 3));
			panel.refresh();
			break;
		case 1:
			GateSettings.playGames.set(!GateSettings.playGames.get());
			panel.refresh();
			break;
		case 3:
			panel.checking = false;
			panel.refresh();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
