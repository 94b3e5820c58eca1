/*
 * Option window that creates the chosen trap class, sets it on the hero's cell and triggers it at
 * once, then records the class in DebugTools.itemClass.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

class WndPickTrap extends WndOptions {

	public WndPickTrap(String[] names, ArrayList<Class<?>> classes) {
		super(null, "Trigger trap", "right at the hero", names);
		this.classes = classes;
	}

	public final ArrayList<Class<?>> classes;

	@Override
	public final void onSelect(int index) {
		Object created = Reflection.newInstance(classes.get(index));
		// A class that does not yield a Trap returns silently, without logging anything or
		// recording the class.
		if (!(created instanceof Trap)) return;

		Trap trap = (Trap) created;
		trap.pos = Run.instance.hero.pos;
		trap.trigger();

		DebugTools.itemClass = classes.get(index);
		GLog.info("let off " + classes.get(index).getSimpleName());
	}
}
