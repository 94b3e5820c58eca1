package at.solmerel.gate.effects;

import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

/** Helpers for placing icons above a character sprite. */
final class Overhead {

	private Overhead() {}

	/** Centered above `sprite`'s scaled bounds, raised by `stackOffset` unless motion is reduced. */
	public static PointF overheadPosition( CharSprite sprite, float iconSize, float stackOffset ) {
		float cx = sprite.posX + sprite.getScaledWidth()  / 2f;
		// Screen y grows downward, so the icon is raised by subtracting. With posY 100, iconSize 8
		// and stackOffset 10 the icon sits at 86; reduced motion drops the offset.
		float cy = sprite.posY - iconSize / 2f - (Effects.reduced ? 0f : stackOffset);
		return new PointF(cx, cy);
	}

	public static void centerOrigin(Sprite sprite) {
		sprite.pivot.x = sprite.width / 2f;
		sprite.pivot.y = sprite.height / 2f;
	}

	public static boolean isShown(CharSprite sprite) {
		// Counts as shown only when the sprite is attached to a parent and drawable.
		return sprite != null && sprite.parent != null && sprite.drawable;
	}

}
