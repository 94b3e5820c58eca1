package unnamed;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndTitledMessage;

/**
 * Shows a realm's greeting in a window titled with the realm's name; type 0 is the only kind.
 */
public final class RealmGreeting implements Callback {
	public final int type;
	public final String name;
	public final String line;

	public RealmGreeting(int type, String name, String line) {
		this.type = type;
		this.name = name;
		this.line = line;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0:
			GameScene.show(new WndTitledMessage(Icons.get(Icons.INFO), Messages.titleCase(name), line));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
