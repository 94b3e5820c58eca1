/*
 * Hides the roster, then casts one of the hero's shadow arts: LEARN casts stealth, and any other
 * code casts shadow armor.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.ShadowArts;

public final class ShadowArtsAction implements Runnable {

	public final int action;
	public final ShadowArmyMenus.Roster roster;
	public final Hero hero;

	public ShadowArtsAction(final ShadowArmyMenus.Roster roster_, final Hero hero_, final int action) {
		this.action   = action;
		this.roster = roster_;
		this.hero   = hero_;
	}

	@Override
	public void run() {
		final var action = this.action;
		final var hero = this.hero;
		final var windows = roster;
		switch (action) {
			case LEARN -> {
				// Both branches hide the roster before casting.
				windows.hide();
				ShadowArts.castStealth(hero);
			}
			// Reached by ELEVATE and by every unlisted code.
			default -> {
				// ELEVATE
				windows.hide();
				ShadowArts.castShadowArmor(hero);
			}
		}
	}

	public final static int LEARN    = 0;

	public final static int ELEVATE  = 1;
}
