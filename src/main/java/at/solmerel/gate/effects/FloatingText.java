package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/**
 * A short text, with an optional icon before it, that rises over a cell and fades out.
 */
public class FloatingText extends Layer {

	public static final float LIFESPAN = 1f;
	public static final float DISTANCE = 16f;

	// icons of the text icons sheet that the combat roll reports
	public static final int SURE_HIT = 0;
	public static final int SURE_MISS = 1;

	public static SpriteSheet icons;

	public final WrappedText text;
	public final Sprite icon;
	public final float startY;
	public float timeLeft = LIFESPAN;

	public FloatingText(float x, float y, String value, int color, int iconIndex) {
		text = UiScene.createText(9, value);
		text.setColor(color);
		add(text);
		if (iconIndex >= 0) {
			if (icons == null) icons = new SpriteSheet(7, 7, Assets.Effects.textIconsImage);
			icon = new Sprite(icons.texture);
			icon.setRegionSize(icons.getRect(iconIndex), 7, 7);
			add(icon);
		} else {
			icon = null;
		}
		float w = text.width + (icon != null ? icon.width + 1 : 0);
		float left = x - w / 2f;
		if (icon != null) {
			icon.posX = left;
			icon.posY = y - icon.height;
			left += icon.width + 1;
		}
		text.setPosition(left, y - text.height);
		startY = text.posY;
	}

	@Override
	public void update() {
		super.update();
		timeLeft -= Game.frameDelta;
		if (timeLeft <= 0) {
			destroy();
			return;
		}
		float p = timeLeft / LIFESPAN;
		float y = startY - DISTANCE * (1 - p);
		if (icon != null) icon.posY = y + text.height - icon.height;
		text.setPosition(text.posX, y);
		text.setAlpha(p > 0.5f ? 1 : p * 2);
		if (icon != null) icon.alpha = text.alpha;
	}

	/** Shows a text over a point of the floor; null when no game scene is showing. */
	public static FloatingText show(float x, float y, int cell, String value, int color, int iconIndex) {
		if (GameScene.scene == null) return null;
		FloatingText t = new FloatingText(x, y, value, color, iconIndex);
		GameScene.scene.world.effectLayer.add(t);
		return t;
	}

	/** The icon a hit roll reports: a hit that could not miss. */
	public static int showHit(Char attacker, float atkValue, Char defender, float defValue) {
		return atkValue >= 1e6f ? SURE_HIT : -1;
	}

	/** The icon a missed roll reports: a miss that could not hit. */
	public static int showMiss(Char attacker, float atkValue, Char defender, float defValue) {
		return defValue >= 1e6f ? SURE_MISS : -1;
	}
}
