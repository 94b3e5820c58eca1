/*
 * Option window that spawns the chosen Sovereign as a SovereignMob on a free cell next to the
 * hero, without setting up any scenario state.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

class WndPickSovereign extends WndOptions {

	public WndPickSovereign(WndDebug debug, String[] names, Sovereign... sovereigns) {
		super(null, "Spawn Worldbreaker", "beatable, as in their own scenario", names);
		this.sovereigns = sovereigns;
	}

	public final Sovereign[] sovereigns;

	@Override
	public final void onSelect(int index) {
		// If the hero is boxed in, a warning is logged and nothing spawns.
		int pos = WndDebug.findFreeCell();
		if (pos == -1) {
			GLog.warning("no free cell");
			return;
		}

		// The mob is placed and switched to huntMind before it is added to the scene.
		SovereignMob mob = SovereignMob.create(sovereigns[index], false);
		mob.move(pos);
		mob.mind = mob.huntMind;
		GameScene.add(mob);
	}
}
