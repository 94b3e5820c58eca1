package at.solmerel.gate.windows.journal;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndMuralView;

/**
 * Tappable entry for one mural. A tap opens its view, titled with the capitalized page title from
 * GATE_MURALS.
 */
class MuralsTab$1 extends Pressable {

	@Override
	public final void onTap() {
		Stage stage = Game.currentStage;
		String title = Messages.capitalize(Document.GATE_MURALS.pageTitle(entry));
		stage.layer.addToFront(new WndMuralView(entry, title));
	}

	public final String entry;

	public MuralsTab$1(String entry) {
		super();
		this.entry = entry;
	}
}
