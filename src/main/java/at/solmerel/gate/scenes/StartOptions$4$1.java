package at.solmerel.gate.scenes;

import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.windows.WndGateMarks;

/**
 * Marks window that updates its button and the scene's options icon when it closes.
 */
class StartOptions$4$1 extends WndGateMarks {

	@Override
	public final void onCancel() {
		// The icon is refreshed after closing so it reflects marks changed in the window.
		hide();
		// refresh the button icon to the current marks state
		owner.icon(Icons.get(WndGateMarks.hasMarks()
				? Icons.CHALLENGE_ON : Icons.CHALLENGE_OFF));
		owner.options.heroSelect.updateOptionsIcon();
	}

	public StartOptions$4$1(StartOptions$4 owner) {
		super();
		this.owner = owner;
	}

	public final StartOptions$4 owner;
}
