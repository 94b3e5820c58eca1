/*
 * Emits particles over the cells a blob occupies, using the emitter's factory. Each emit call
 * visits every cell in the blob's bounds that holds volume and is passable. It spawns at most one
 * particle per such cell, at a random point inside spawnArea scaled to a 16-pixel tile. Cells with
 * a spread rate below 1 are kept only with that probability.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.utils.Rect;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.utils.VisualRandom;

public class BlobEmitter extends Emitter {

	public final Blob blob;

	public final RectF spawnArea = new RectF(0f, 0f, 1f, 1f);

	public BlobEmitter(Blob b) {
		super();
		// Stays alive when idle; the constructor also links the blob to this emitter and lets the
		// blob configure it.
		autoRemove = false;
		blob = b;
		blob.emitter = this;
		blob.emitEffects(this);
	}

	@Override
	public final void emit(int index) {
		Emitter.Factory factory = this.factory;
		Level level = Run.instance.level;
		if (factory == null || level == null || blob.volume <= 0) return;

		Rect bounds = blob.getBounds();
		int w = level.width;
		for (int row = Math.max(0, bounds.top); row < bounds.bottom; row++) {
			for (int col = Math.max(0, bounds.left); col < Math.min(bounds.right, w); col++) {
				int cell = row * w + col;
				// Skips indices past the end of the level, which rows beyond the map produce.
				if (cell >= level.length) continue;
				if (blob.cellVolume(cell) <= 0 || !level.passable[cell]) continue;

				float rate = blob.spreadRate(cell);
				if (rate < 1f && VisualRandom.nextFloat() >= rate) continue;

				// With the default area 0..1, column 3 gives x anywhere in [48, 64).
				float x = ((spawnArea.right - spawnArea.left) * VisualRandom.nextFloat() + spawnArea.left) * 16 + col * 16;
				float y = ((spawnArea.bottom - spawnArea.top) * VisualRandom.nextFloat() + spawnArea.top) * 16 + row * 16;
				factory.emitParticle(this, index, x, y);
			}
		}
	}
}
