package at.solmerel.gate.scenes;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.windows.WndTextInput;

class StartOptions$3$1 extends WndTextInput {

	@Override
	public final void onConfirm(String text, boolean save) {
		// The name is trimmed; a blank name or the negative button clears the stored name and
		// resets the label.
		String name = (text == null) ? "" : text.trim();
		if (save && !name.isEmpty()) {
			GateSettings.setHeroName(heroClass, name);
			owner.icon(Icons.get(Icons.RENAME_ON));
			owner.label.setColor(0.7f, 1.4f, 1.0f);
		} else {
			GateSettings.setHeroName(heroClass, "");
			owner.icon(Icons.get(Icons.RENAME_OFF));
			owner.label.reset();
		}
		// The scene is refreshed only if the renamed class is still the one selected.
		if (GamesInProgress.selectedClass == heroClass) {
			owner.options.heroSelect.selectClass(heroClass);
		}
		owner.options.heroSelect.updateOptionsIcon();
	}

	public StartOptions$3$1(StartOptions$3 owner, String title, String desc, String initial, String posText, String negText, HeroClass heroClass) {
		super(title, desc, initial, 16, posText, negText);
		this.heroClass = heroClass;
		this.owner = owner;
	}

	public final HeroClass heroClass;
	public final StartOptions$3 owner;
}
