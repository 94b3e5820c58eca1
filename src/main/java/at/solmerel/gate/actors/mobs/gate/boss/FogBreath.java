/*
 * Seeds thick fog over the cells an elder breath covered, widened by one ring: each covered cell
 * and its eight neighbours, clipped to the map and skipping solid cells, the boss's cell and cells
 * outside its ward, get one ThickFog blob.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ThickFog;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ValueSupplier;

/**
 * Swamp breath - leaves thick fog on and around the cells it covered.
 */
final class FogBreath extends ElderBreath {

	@Override
	public final String breathStyle() { return "swamp"; }

	@Override
	public final Emitter.Factory particleFactory() { return Speck.factory(79, false); }

	@Override
	public final void applyBreath(GateBoss gate, boolean[] cone, int aim) {
		Level level = Run.instance.level;
		int width = level.width;
		// A separate flag array merges overlapping neighbourhoods, so a cell next to several
		// covered cells is seeded once rather than once per neighbour.
		boolean[] fogged = new boolean[cone.length];
		for (int i = 0; i < cone.length; i++) {
			if (!cone[i])
				continue;
			for (int dy = -1; dy <= 1; dy++) {
				for (int dx = -1; dx <= 1; dx++) {
					int fx = i % width + dx;
					int fy = i / width + dy;
					int fc = fx + fy * width;
					// The fx/fy bounds tests come before level.solid[fc], so the array is only
					// read once the cell is known to lie on the map; fc alone cannot show that,
					// because x off one edge wraps onto the next row.
					if (fx < 0 || fx >= width || fy < 0 || fy >= level.height || level.solid[fc]
							|| fc == gate.pos || !gate.withinWard(fc))
						continue;
					fogged[fc] = true;
				}
			}
		}
		for (int fc = 0; fc < fogged.length; fc++) {
			if (fogged[fc]) {
				GameScene.add(Blob.seedWithSupplier(fc, 10, ThickFog.class,
						new ValueSupplier(13)));
			}
		}
	}

}
