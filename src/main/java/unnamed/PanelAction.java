package unnamed;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.ui.PlayGamesPanel;

/**
 * The Play Games panel's rows; type 0 signs in, or out when signed in; type 1 turns Play Games
 * on or off; type 3 (posted by registerListener) brings the panel up to date.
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
			if (Online.games.isAvailable()) {
				Online.games.signOut();
			} else {
				Online.games.signIn();
			}
			panel.refresh();
			break;
		case 1:
			GateSettings.playGames.set(!GateSettings.playGames.get());
			if (!GateSettings.playGames.get()) {
				Online.games.signOut();
			}
			panel.refresh();
			break;
		case 3:
			panel.refresh();
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
