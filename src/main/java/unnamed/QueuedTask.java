package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPlayerName;

/**
 * Game-thread work without a target; type 23 asks for the player's name for the world rankings.
 */
public final class QueuedTask implements Callback {
	public final int type;

	public QueuedTask(int type) {
		this.type = type;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 23:
			if (Game.currentStage != null) {
				Game.currentStage.layer.addToFront(new WndPlayerName(null, false));
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
