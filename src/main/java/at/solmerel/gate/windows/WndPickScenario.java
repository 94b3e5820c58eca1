/*
 * Option window that starts a Worldbreaker scenario for the chosen Sovereign after setting its
 * state to 0 and then 3. If the hero is already on the gate's final floor, the mob spawns beside
 * them. Otherwise the sovereign is stored in DebugTools, the final floor is dropped from
 * generatedLevels, and the hero jumps there.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

class WndPickScenario extends WndOptions {

	public WndPickScenario(WndDebug debug, String[] names, Sovereign... sovereigns) {
		super(null, "Trigger scenario", "goes to the final floor of this gate", names);
		this.sovereigns = sovereigns;
		this.debug = debug;
	}

	public final Sovereign[] sovereigns;
	public final WndDebug debug;

	@Override
	public final void onSelect(int index) {
		Sovereign sovereign = sovereigns[index];
		sovereign.setState(0);
		sovereign.setState(3);

		// The final floor is five times Gate.biomeLength(); for example, a biome length of 5 gives
		// floor 25.
		int last = Gate.biomeLength() * 5;

		// Being at that depth inside a side branch does not count, so from a branch the hero
		// travels to the main floor instead.
		if (Run.instance.depth == last && Run.instance.branch == 0) {
			//already on the final floor - summon it here
			int pos = WndDebug.findFreeCell();
			if (pos == -1) {
				GLog.warning("no free cell");
				return;
			}

			SovereignMob mob = SovereignMob.create(sovereign, false);
			mob.move(pos);
			mob.mind = mob.huntMind;
			GameScene.add(mob);

		} else {
			DebugTools.sovereign = sovereign;
			//forget the final floor so it is generated anew
			Run.instance.generatedLevels.remove(Integer.valueOf(last));
			// jumpToFloor still clamps last to the profile's floor count.
			debug.jumpToFloor(last);
		}
	}
}
