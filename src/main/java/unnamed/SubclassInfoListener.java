/*
 * Opens a subclass's detail window from the subclass chooser when type is 3; any other type throws
 * IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.items.TomeOfMastery;
import at.solmerel.gate.windows.WndAdvancement;
import at.solmerel.gate.windows.WndChooseSubclass;
import at.solmerel.gate.windows.WndPage;

/**
 * A subclass's info card on the subclass chooser: type 3 opens the subclass's details, which offer
 * the same pick.
 */
public final class SubclassInfoListener implements Runnable {
	public final WndChooseSubclass window;
	public final Hero hero;
	public final HeroSubClass subClass;
	public final TomeOfMastery tome;
	public final int type;

	public SubclassInfoListener(WndChooseSubclass window, Hero hero, HeroSubClass subClass, TomeOfMastery tome, int type) {
		this.window = window;
		this.hero = hero;
		this.subClass = subClass;
		this.tome = tome;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 3:
			// The details window gets a SubclassPickListener of kind 0 carrying the same chooser,
			// tome and subclass, and is kept in window.advancement before it is shown; hero
			// supplies only its hero class.
			window.advancement = WndAdvancement.createSubclassWindow(hero.heroClass, subClass,
					new SubclassPickListener(window, tome, subClass, 0));
			WndPage.showDialog(window.advancement);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
