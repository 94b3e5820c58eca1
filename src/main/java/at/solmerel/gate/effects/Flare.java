package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.visuals.backend.TextureCache;

/**
 * A burst of light: a shape of the given radius centred on its position, turning by
 * angularSpeed degrees a second. Shown over a sprite it follows the sprite and fades out when its
 * time is up. lightMode draws it with premultiplied (additive-like) blending.
 */
public class Flare extends Sprite {

	public final float radius;
	public final int rays;
	public boolean lightMode;
	public boolean fadeOut;
	public float angle;
	public float angleOffset;
	public float angularSpeed = 30f;
	public float duration;
	public float lifespan;
	public CharSprite target;

	public Flare(float radius, int rays) {
		super(TextureCache.getOrCreateSolidColor(0xFFFFFFFF));
		this.radius = radius;
		this.rays = rays;
		width = height = radius * 2;
		pivot.x = radius;
		pivot.y = radius;
		alpha = 0.5f;
	}

	/** Follows a sprite's centre; the int is the time to stay in seconds, 0 for ever. */
	public final Flare attachTo(CharSprite sprite, int seconds) {
		target = sprite;
		duration = lifespan = seconds;
		follow();
		if (sprite.parent != null) sprite.parent.add(this);
		return this;
	}

	public final Flare show(CharSprite sprite, float seconds) {
		target = sprite;
		duration = lifespan = seconds;
		fadeOut = true;
		follow();
		if (sprite.parent != null) sprite.parent.add(this);
		return this;
	}

	/** A new flare of the given rays and colour over a sprite for some seconds. */
	public static Flare show(CharSprite sprite, int rays, int color, float seconds) {
		Flare flare = new Flare(Math.max(sprite.width, sprite.height), rays);
		flare.setColorHex(color);
		flare.lightMode = true;
		return flare.show(sprite, seconds);
	}

	public static Flare burst(CharSprite sprite, int rays, int color, float seconds) {
		return show(sprite, rays, color, seconds);
	}

	private void follow() {
		if (target != null) {
			PointF c = target.center();
			posX = c.x;
			posY = c.y;
		}
	}

	@Override
	public void update() {
		super.update();
		angle += angularSpeed * Game.frameDelta;
		rotation = angle + angleOffset;
		follow();
		if (duration > 0) {
			lifespan -= Game.frameDelta;
			if (lifespan <= 0) {
				destroy();
			} else if (fadeOut) {
				alpha = Math.min(alpha, lifespan / duration);
			}
		}
	}

	@Override
	public void draw() {
		if (lightMode) {
			BlendMode.enablePremultiplied();
			super.draw();
			BlendMode.disablePremultiplied();
		} else {
			super.draw();
		}
	}
}
