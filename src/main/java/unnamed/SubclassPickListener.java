/*
 * Runs a subclass choice as a task. The constructor captures the window, tome and subclass, and
 * run() passes them to the window's confirmChoice when type is 0.
 */
package unnamed;

import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.items.TomeOfMastery;
import at.solmerel.gate.windows.WndChooseSubclass;

/**
 * A subclass row on the subclass chooser: type 0 asks to confirm the choice.
 */
public final class SubclassPickListener implements Runnable {
	public final WndChooseSubclass window;
	public final TomeOfMastery tome;
	public final HeroSubClass subClass;
	public final int type;

	public SubclassPickListener(WndChooseSubclass window, TomeOfMastery tome, HeroSubClass subClass, int type) {
		this.window = window;
		this.tome = tome;
		this.subClass = subClass;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			window.confirmChoice(tome, subClass);
			break;
		// Any other type fails only when run() is called, not at construction, so a wrong type
		// surfaces when the row is used.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
