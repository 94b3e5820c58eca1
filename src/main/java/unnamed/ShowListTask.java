package unnamed;

import at.solmerel.gate.android.play.GooglePlayGames;

/**
 * Opens a Play Games screen ("achievements" or "leaderboards") when signed in: kind 0 runs after
 * sign-in was turned on, kind 1 on the UI thread.
 */
public final class ShowListTask implements Runnable {
	public final GooglePlayGames games;
	public final String listName;
	public final int kind;

	public ShowListTask(GooglePlayGames games, String listName, int kind) {
		this.games = games;
		this.listName = listName;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
			case 1:
				if (games.isAvailable()) games.loadMetadata(listName);
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
