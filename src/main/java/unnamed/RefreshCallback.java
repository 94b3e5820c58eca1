package unnamed;

import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPage;

/**
 * Replaces an open window with a freshly built one (type 11: the premium window after a
 * purchase), so the new one shows the current state.
 */
public final class RefreshCallback implements Callback {
	public final int type;
	public final Dialog fresh;
	public final Dialog stale;

	public RefreshCallback(int type, Dialog fresh, Dialog stale) {
		this.type = type;
		this.fresh = fresh;
		this.stale = stale;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 11:
			stale.hide();
			WndPage.showDialog(fresh);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
