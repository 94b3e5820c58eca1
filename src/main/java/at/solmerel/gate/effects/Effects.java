package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/**
 * The small effect images (rays, chains, ripples ...) in 16x16 cells of the effects image, in
 * the order of Kind, and the reduced-motion flag that the effects read.
 */
public final class Effects {

	public enum Kind {
		RIPPLE, LIGHTNING, WOUND, EXCLAMATION, CHAIN, DEATH_RAY, HEALTH_RAY
	}

	// set from the reduce motion setting: effects then move less or not at all
	public static boolean reduced;

	public static SpriteSheet sheet;

	private Effects() {}

	public static Sprite get(Kind kind) {
		if (sheet == null) sheet = new SpriteSheet(16, 16, Assets.Effects.effectsImage);
		Sprite sprite = new Sprite(sheet.texture);
		sprite.setRegionSize(sheet.getRect(kind.ordinal()), 16, 16);
		return sprite;
	}
}
