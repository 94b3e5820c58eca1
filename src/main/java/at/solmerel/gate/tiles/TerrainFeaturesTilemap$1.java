package at.solmerel.gate.tiles;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

/** Grows to full size over 0.2 seconds, then removes itself and refreshes the
 *  tiles around its cell. */
class TerrainFeaturesTilemap$1 extends Sprite {
	
	public final int cell;
	public final TerrainFeaturesTilemap owner;
	public float elapsed = 0f;

	public TerrainFeaturesTilemap$1(TerrainFeaturesTilemap owner, Sprite sprite, int cell) {
		super(sprite);
		this.cell = cell;
		this.owner = owner;
	}

	@Override
	public final void update() {
		super.update();
		elapsed += Game.frameDelta;
		if (elapsed >= 0.2f) {
			destroy();
			owner.refreshAround(cell);
			return;
		}
		// Scale grows linearly from 0 to 1, so at 0.1 seconds both axes are 0.5.
		float progress = elapsed / 0.2f;
		// Writes into the existing scale point rather than assigning a new one.
		PointF size = this.scale;
		size.x = progress;
		size.y = progress;
	}
}
