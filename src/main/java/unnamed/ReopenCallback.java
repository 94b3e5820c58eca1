package unnamed;

import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPage;

/**
 * Replaces an open window with a freshly built one (type 10: the log window after its files
 * were deleted), so the new one shows the current state.
 */
public final class ReopenCallback implements Callback {
	public final int type;
	public final Dialog fresh;
	public final Dialog stale;

	public ReopenCallback(int type, Dialog fresh, Dialog stale) {
		this.type = type;
		this.fresh = fresh;
		this.stale = stale;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 10:
			stale.hide();
			WndPage.showDialog(fresh);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
