/*
 * A Node that, on each update, raises a character sprite's tint strength from 0 towards MAX_FILL
 * over FILL_TIME seconds, with fixed cold colour components.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Node;

/** Gradually raises the tint on `sprite` towards a cold blue. */
public class IceBlock extends Node {

	private static final float FILL_TIME = 0.5f;
	private static final float MAX_FILL  = 0.6f;

	public final CharSprite sprite;
	public float            elapsed = 0f;

	public IceBlock(CharSprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public final void update() {
		elapsed    += Game.frameDelta;
		// The fill is capped once FILL_TIME has passed. For example, at 0.25 s the fill is 0.5 *
		// 0.6 = 0.3, and from 0.5 s on it stays at 0.6.
		float fill  = Math.min(1f, elapsed / FILL_TIME) * MAX_FILL;
		sprite.setTintComponents(0.83f, 1.17f, 1.33f, fill);
	}

}
