/*
 * Receives a player name from OnlineGames, stores it on a PlayGamesPanel and refreshes the panel.
 * A name that arrives after the panel is detached is dropped.
 */
package unnamed;

import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.ui.PlayGamesPanel;

public final class NameCallback implements OnlineGames.Name {
    public final int kind;
    public final PlayGamesPanel panel;

    public NameCallback(PlayGamesPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onName(String name) {
        PlayGamesPanel panel = this.panel;
        if (!panel.detached) {
            panel.playerName = name;
            panel.refresh();
        }
    }
}
