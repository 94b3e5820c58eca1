package unnamed;

import at.solmerel.gate.online.OnlineGames;

/**
 * Hands a Play Games answer to its callback on the thread that runs this task: 4 the server auth
 * code to a PlayGamesCallback, 5 the player's image URL to a name callback. Either may be null.
 */
public final class ValueTask implements Runnable, at.solmerel.gate.utils.Callback {
	public final int kind;
	public final Object callback;
	public final String value;

	public ValueTask(int kind, Object callback, String value) {
		this.kind = kind;
		this.callback = callback;
		this.value = value;
	}

	@Override
	public void run() {
		switch (kind) {
			case 4:
				((PlayGamesCallback) callback).onAuthCode(value);
				return;
			default:
				((OnlineGames.Name) callback).onName(value);
		}
	}

	@Override
	public void call() {
		run();
	}
}
