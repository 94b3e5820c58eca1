package unnamed;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.windows.WndAdvancement;
import at.solmerel.gate.windows.WndChooseAbility;
import at.solmerel.gate.windows.WndPage;

/**
 * A feat entry on the ultimate chooser: type 0 (the pick row) asks to confirm the choice, type 1
 * (the info card) opens the feat's details.
 */
public final class AbilityPickListener implements Runnable {
	public final WndChooseAbility window;
	public final Hero hero;
	public final ArmorFeat feat;
	public final int type;

	public AbilityPickListener(WndChooseAbility window, Hero hero, ArmorFeat feat, int type) {
		this.window = window;
		this.hero = hero;
		this.feat = feat;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			window.confirmChoice(hero, feat);
			break;
		case 1:
			// the details page offers the same pick
			window.advancement = WndAdvancement.createAbilityWindow(feat, new AbilityPickListener(window, hero, feat, 0));
			WndPage.showDialog(window.advancement);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
