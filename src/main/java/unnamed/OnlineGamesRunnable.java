/*
 * A Runnable that acts on an OnlineGames instance: kind 0 calls signIn once per run, and any other
 * kind calls signOut.
 */
package unnamed;

import at.solmerel.gate.online.OnlineGames;

public final class OnlineGamesRunnable implements Runnable {
    public final int kind;
    public final OnlineGames games;

    public OnlineGamesRunnable(OnlineGames onlineGames, int kind) {
        this.kind = kind;
        this.games = onlineGames;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        OnlineGames onlineGames = this.games;
        // Only 0 is matched explicitly, so a kind of 1 or -1 both sign out.
        switch (i) {
            case 0:
                onlineGames.signIn();
                return;
            default:
                onlineGames.signOut();
                return;
        }
    }
}
