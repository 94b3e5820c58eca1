package at.solmerel.gate.scenes;

import at.solmerel.gate.windows.WndJournal;

/**
 * The journal outside a run: the journal window on its own scene, opened on currentPage.
 * Closing it goes back to the title.
 */
public class JournalScene extends UiScene {

	public static int currentPage = 0;

	@Override
	public void create() {
		super.create();
		WndJournal.lastTab = currentPage;
		showDialog(new WndJournal() {
			@Override
			public void onCancel() {
				super.onCancel();
				goToTitle();
			}
		});
		fadeIn();
	}
}
