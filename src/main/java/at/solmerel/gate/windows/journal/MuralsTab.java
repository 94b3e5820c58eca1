package at.solmerel.gate.windows.journal;

import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;

public class MuralsTab extends Widget {

	/**
	 * Nothing is placed until pane is set. The pane is 3px wider than the tab.
	 */
	@Override
	public final void layout() {
		float contentY = posY;
		if (pane != null) {
			pane.setBounds(posX, contentY, width + 3,
					height);
		}
	}

	public PagePane pane;

}
