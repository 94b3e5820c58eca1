/*
 * Opens a new shadow army roster window when run, but only while the current run has a hero.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.scenes.GameScene;

public final class RosterOpener implements Runnable {

	public final ShadowArmy army;

	public RosterOpener(final ShadowArmy army_) {
		this.army = army_;
	}

	@Override
	public final void run() {
		if(Run.instance.hero != null) GameScene.show(new ShadowArmyMenus.Roster(this.army, null, 0f));
	}
}
