package at.solmerel.gate.ui;

import java.util.List;

// A group of widgets laid out side by side: key focus walks it with left/right
// and leaves it with up/down.
public interface FocusRow {
	/**
	 * Only members that are themselves collected as focusable form the row.
	 */
	List<Widget> getWidgets();
}
