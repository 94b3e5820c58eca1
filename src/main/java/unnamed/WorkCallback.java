package unnamed;

import at.solmerel.gate.windows.WndGateRank;

/**
 * Work for the gate rank window; type 0: the awaited answer came, so the window stops waiting
 * for it; type 1: break data was saved, so the break card shows it.
 */
public final class WorkCallback implements Runnable {
	public final WndGateRank window;
	public final int type;

	public WorkCallback(WndGateRank window, int type) {
		this.window = window;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			window.skipWait = true;
			break;
		case 1:
			if (window.breakCard != null) {
				window.breakCard.setBreakStatus();
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
