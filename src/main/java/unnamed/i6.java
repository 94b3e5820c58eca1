package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndMessage;

import java.util.List;

/**
 * Game-thread work with a list of lines; type 4 shows them, one per line, in a message window on
 * the current screen.
 */
public final class i6 implements Callback {
	public final int type;
	public final List<String> lines;

	public i6(int type, List<String> lines) {
		this.type = type;
		this.lines = lines;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 4:
			if (Game.currentStage != null) {
				Game.currentStage.layer.addToFront(new WndMessage(String.join("\n", lines)));
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
