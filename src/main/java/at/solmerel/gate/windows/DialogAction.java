package at.solmerel.gate.windows;


/**
 * The "clear" actions of two windows, by case: 1 unchecks every gate mark and the relaxed mode
 * of a WndGateMarks, 2 wipes the path drawn in a WndInscribe.
 */
public final class DialogAction implements Runnable {

	public final Object window;
	public final int kind;

	public DialogAction(Object window, int kind) {
		this.window = window;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 1: {
				WndGateMarks marks = (WndGateMarks) window;
				for (WndGateMarks.ToggleCard card : marks.toggleCards) card.setChecked(false);
				marks.relaxedCard.setChecked(false);
				marks.saveSelection();
				marks.summaryCard.refresh();
				break;
			}
			default: {
				WndInscribe wnd = (WndInscribe) window;
				wnd.sequence.setLength(0);
				wnd.dotLayer.clear();
				for (WndInscribe.DotButton dot : wnd.dots) {
					if (dot != null) dot.dot.setColor(0xFFE8ECEF);
				}
				wnd.inputText.setText("");
				wnd.updateResult();
				break;
			}
		}
	}
}
