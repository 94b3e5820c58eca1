package unnamed;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndTitledMessage;

/**
 * Shows what a character says in a window titled with its name; type 2 is the only kind.
 */
public final class MessageTask implements Callback {
	public final int type;
	public final Mob speaker;
	public final String text;

	public MessageTask(int type, Mob speaker, String text) {
		this.type = type;
		this.speaker = speaker;
		this.text = text;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 2:
			GameScene.show(new WndTitledMessage(Icons.get(Icons.INFO), Messages.titleCase(speaker.name()), text));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
