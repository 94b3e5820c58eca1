/*
 * Option window that chooses a special room class by name for floors generated later, storing it
 * in DebugTools.spriteClass.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.utils.GLog;

class WndForceRoom extends WndOptions {

	public WndForceRoom(String[] names, String... titles) {
		super(null, "Force room", "for floors generated from now on", names);
		this.titles = titles;
	}

	public final String[] titles;

	@Override
	public final void onSelect(int index) {
		try {
			// Index 12 clears the choice to null. An unknown name throws before the assignment, so
			// the previous value stays and only a warning is logged.
			DebugTools.spriteClass = index == 12 ? null
					: Class.forName("at.solmerel.gate.levels.rooms.special." + titles[index]);
			GLog.info("forced room: " + titles[index]);
		} catch (ClassNotFoundException e) {
			GLog.warning("no such room");
		}
	}
}
