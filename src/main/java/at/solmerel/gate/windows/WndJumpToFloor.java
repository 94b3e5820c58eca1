/*
 * Text prompt that parses a floor number of at most 3 characters and passes it to
 * WndDebug.jumpToFloor, which clamps it.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.utils.GLog;

class WndJumpToFloor extends WndTextInput {

	public final WndDebug debug;

	public WndJumpToFloor(WndDebug debug, String body, String initialValue) {
		super("Jump to floor", body, initialValue, 3, "Go", "Cancel");
		this.debug = debug;
	}

	@Override
	public final void onConfirm(String value, boolean positive) {
		if (!positive) return;

		int floor;

		try {
			// Surrounding spaces are trimmed, and input such as "abc" only logs a warning and goes
			// nowhere.
			floor = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			GLog.warning("not a number");
			return;
		}

		debug.jumpToFloor(floor);
	}
}
