package unnamed;

import at.solmerel.gate.online.OnlineGames;

/**
 * Work posted through OnlineGames.postToGameThread. Kind 1 runs the cloud restore (which reports
 * to its listener through the games' loadProgress).
 */
public final class QueuedAction implements Runnable {
	public final OnlineGames games;
	public final Runnable action;
	public final OnlineGames.Result listener;
	public final int kind;

	public QueuedAction(OnlineGames games, Runnable action, OnlineGames.Result listener, int kind) {
		this.games = games;
		this.action = action;
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 1:
				action.run();
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
