/*
 * Static helpers shared by the journal tabs. showDialog puts a dialog on the current stage's front
 * layer and does nothing when there is no stage. addSection adds a counted header fitted to the
 * column width, followed by a 1 pixel gap.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndPage;

final class JournalTabs {

	private JournalTabs() {
	}

	public static void showDialog(Dialog dlg) {
		Stage stage = Game.currentStage;
		if (stage != null) {
			stage.layer.addToFront(dlg);
		}
	}

	public static void addSection(WndPage.Column col, String title,
			int discovered, int total) {
		ScrollingGridPane.GridSection section = new ScrollingGridPane.GridSection(
				title, discovered, total, true);
		section.fitTitle(col.columnWidth);
		col.addWidget(section, section.height);
		col.advance(1);
	}
}
