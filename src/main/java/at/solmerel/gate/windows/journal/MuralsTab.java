/*
 * Holds the murals pane, sized 3 pixels wider than the tab. MuralEntry is a pressable item that on
 * tap opens a mural view window for its entry, titled with that page's capitalised title from
 * GATE_MURALS.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndMuralView;

public class MuralsTab extends Widget {

	@Override
	public final void layout() {
		float contentY = posY;
		if (pane != null) {
			pane.setBounds(posX, contentY, width + 3,
					height);
		}
	}

	public PagePane pane;

	static class MuralEntry extends Pressable {

		@Override
		public final void onTap() {
			Stage stage = Game.currentStage;
			String title = Messages.capitalize(Document.GATE_MURALS.pageTitle(entry));
			stage.layer.addToFront(new WndMuralView(entry, title));
		}

		public final String entry;

		public MuralEntry(String entry) {
			super();
			this.entry = entry;
		}
	}
}
