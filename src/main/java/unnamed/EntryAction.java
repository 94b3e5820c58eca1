/*
 * Keeps an image, a list entry and a text, and on call() shows them in a titled message dialog
 * through WndPage.
 */
package unnamed;

import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndTitledMessage;

/** Kind 1: a tapped guild list entry opens its detail line, under its icon and name. */
public final class EntryAction implements Callback {
	public final Visual image;
	public final WndGuildList.Entry entry;
	public final String text;
	public final int kind;

	public EntryAction(Visual image, WndGuildList.Entry entry, String text, int kind) {
		this.image = image;
		this.entry = entry;
		this.text = text;
		this.kind = kind;
	}

	@Override
	public void call() {
		switch (kind) {
			case 1:
				WndPage.showDialog(new WndTitledMessage(image, entry.name(), text));
				return;
			default:
				// Any kind but 1 throws, naming the kind, so a bad kind surfaces on the first
				// call.
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
