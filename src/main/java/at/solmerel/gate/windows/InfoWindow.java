package at.solmerel.gate.windows;

import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.visuals.Visual;

/** The base of the windows that describe one thing (an item, a mob, a buff, a cell ...). */
public class InfoWindow extends WndTitledMessage {

	public InfoWindow() {
		super();
	}

	public InfoWindow(Visual icon, String title, String message) {
		super(icon, title, message);
	}

	public InfoWindow(Widget titlebar, String message) {
		super(titlebar, message);
	}
}
