/*
 * Options window for the cloud restore in which option 0 is locked and starts the restore through
 * Online.games. The static PlayGamesPanel.busy flag is checked and set first, so a selection while
 * it is set does nothing.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndOptions;

import unnamed.DeferredAction2;
import unnamed.QueuedAction;

class RestoreOptions extends WndOptions {

    public RestoreOptions(Sprite icon, String title, String message, String[] options) {
        super(icon, title, message, options);
    }

    @Override
    public final boolean isLocked(int index) {
        return index == 0;
    }

    @Override
    public final void onSelect(int index) {
        // busy is set before anything is posted; the current connection state is handed to
        // RestoreResultHandler together with this window.
        if (index == 0 && !PlayGamesPanel.busy) {
            PlayGamesPanel.busy = true;
            int state = Online.games.connectionState;
            OnlineGames games = Online.games;
            RestoreResultHandler listener = new RestoreResultHandler(this, state);
            DeferredAction2 restore = new DeferredAction2(5, games, listener);
            games.postToGameThread(new QueuedAction(games, restore, listener, 1));
        }
    }
}
