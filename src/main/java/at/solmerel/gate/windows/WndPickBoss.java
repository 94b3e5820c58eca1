/*
 * Option window that spawns a GateBoss on a free cell beside the hero, configured from the
 * definition pickForBiome returns for the chosen index and biome.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

class WndPickBoss extends WndOptions {

	public WndPickBoss(WndDebug debug, String body, String[] names, GateBiome biome) {
		super(null, "Spawn boss", body, names);
		this.biome = biome;
	}

	public final GateBiome biome;

	@Override
	public final void onSelect(int index) {
		int pos = WndDebug.findFreeCell();
		if (pos == -1) {
			GLog.warning("no free cell");
			return;
		}

		// The index goes both to pickForBiome and to configure. The boss is placed and switched to
		// huntMind before it is added to the scene.
		GateBoss boss = new GateBoss();
		boss.configure(GateBossDefs.pickForBiome(index, biome), index);
		boss.move(pos);
		boss.mind = boss.huntMind;
		GameScene.add(boss);
	}
}
