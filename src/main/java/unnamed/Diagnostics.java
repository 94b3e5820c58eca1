package unnamed;

import at.solmerel.gate.app.Game;

/** Reports a misuse the game goes on after (logged with its stack, not thrown). */
public final class Diagnostics {

	private Diagnostics() {}

	public static void report(String message) {
		Game.reportError(new IllegalStateException(message));
	}
}
