/*
 * Text prompt that raises the hero to an entered level, clamped to 1 to 30, and then restores full
 * HP.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.utils.GLog;

class WndSetLevel extends WndTextInput {

	public WndSetLevel(String title, String body, String initialValue, int maxLength, String posText, String negText) {
		super(title, body, initialValue, maxLength, posText, negText);
	}

	@Override
	public final void onConfirm(String value, boolean positive) {
		if (!positive) return;

		int level;

		try {
			level = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			GLog.warning("not a number");
			return;
		}

		// For example, 45 becomes 30 and -2 becomes 1.
		level = Math.max(1, Math.min(30, level));

		Hero hero = Run.instance.hero;
		while (hero.level < level) hero.gainXp(hero.xpToNextLevel() - hero.xp, WndDebug.class);
		hero.hp = hero.maxHp;
	}
}
