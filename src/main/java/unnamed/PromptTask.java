package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPlayerName;

/**
 * Asks for the player's name again with the reason shown; type 1 is the only kind.
 */
public final class PromptTask implements Callback {
	public final int type;
	public final String reason;
	public final boolean renaming;

	public PromptTask(int type, String reason, boolean renaming) {
		this.type = type;
		this.reason = reason;
		this.renaming = renaming;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 1:
			if (Game.currentStage != null) {
				Game.currentStage.layer.addToFront(new WndPlayerName(reason, renaming));
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
