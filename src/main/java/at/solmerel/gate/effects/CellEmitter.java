/*
 * Positions the scene's shared emitter over a map tile, either covering the whole 16-pixel tile or
 * as a point at its centre.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;

public final class CellEmitter {

    public static Emitter emitCell(int cell) {
		return placeEmitter(GameScene.emitter(), cell, 0, 0, 16, 16);
	}

	public static Emitter emitCellCentered(int cell) {
		return placeEmitter(GameScene.emitter(), cell, 8, 8, 0, 0);
	}

	public static Emitter placeEmitter(Emitter emitter, int cell, float startX, float startY, float width, float height) {
		// Without a scene emitter, a new unplaced Emitter is returned so callers still get an
		// object to use.
		if (emitter == null) {
			return new Emitter();
		}
		PointF origin = GateTilemap.tileOrigin(cell);
		emitter.setArea(origin.x + startX, origin.y + startY, width, height);
		return emitter;
	}

	private CellEmitter() {}
}
