package at.solmerel.gate.tiles;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.GLTexture;

/** Fades out while its remaining time runs down, then removes itself. */
class GateTilemap$1 extends Sprite {

	public float elapsed;

	@Override
	public final void update() {
		super.update();
		elapsed -= Game.frameDelta;
		if (elapsed <= 0) {
			destroy();
			return;
		}
		// elapsed holds the remaining seconds. A value of 0.6 is fully opaque and 0.3 is half
		// transparent.
		alpha = elapsed / 0.6f;
	}

	public GateTilemap$1(GLTexture texture) {
		super(texture);
	}
}
