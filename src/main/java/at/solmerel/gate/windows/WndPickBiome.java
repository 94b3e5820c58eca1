/*
 * Option window for the gate theme. Index 0 clears the override in DebugTools.biome. Any other
 * index applies the matching biome to the run and travels to the next floor that has not been
 * generated yet.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.levels.biomes.GateBiome;

import java.util.ArrayList;

class WndPickBiome extends WndOptions {

	public WndPickBiome(WndDebug debug, String[] titles, ArrayList<GateBiome> biomes) {
		super(null, "Switch gate theme", "Switches the theme right now and jumps to the next floor " +
				"that hasn't been generated yet (also used for new gates).", titles);
		this.biomes = biomes;
		this.debug = debug;
	}

	public final ArrayList<GateBiome> biomes;
	public final WndDebug debug;

	@Override
	public final void onSelect(int index) {
		// Entry 0 of the titles stands for no biome, so the biomes list is offset by one; for
		// example, index 3 picks biomes.get(2).
		GateBiome picked = index == 0 ? null : biomes.get(index - 1);

		DebugTools.biome = picked;
		if (picked == null) return;

		Run.instance.biome = DebugTools.biome;

		int last = GateProfile.profileFor(Run.instance.gameMode).rollCount();
		// Walks forward past floors already generated, stopping at the last one. For example, on
		// floor 4 with floors 5 and 6 generated and 25 floors in all, it jumps to 7.
		int target = Run.instance.depth + 1;
		while (target < last && Run.instance.generatedLevels.contains(target)) target++;

		debug.jumpToFloor(Math.min(target, last));
	}
}
