package unnamed;

import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndStory;

/**
 * Shows a world tome's opened mural page; type 1: the page's picture and title with the text the
 * tome built.
 */
public final class WndTome implements Callback {
	public final int type;
	public final String page;
	public final String message;

	public WndTome(int type, String page, String message) {
		this.type = type;
		this.page = page;
		this.message = message;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 1: {
			Document doc = Document.GATE_MURALS;
			GameScene.show(new WndStory(doc.pageSprite(page), Messages.titleCase(doc.pageTitle(page)), message));
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
