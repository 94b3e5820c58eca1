/*
 * Draws a short-lived sprite stretched from a source point to a target point that thins and fades
 * to nothing, playing a ray sound when created. The nested classes fix the effect kind and
 * lifetime for death and healing rays.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.BlendMode;

public class Beam extends Sprite {

	public static class Doom extends Beam {
		public Doom(PointF source, PointF target) {
			super(Effects.Kind.DEATH_RAY, source, target, 0.5f);
		}
	}

	public static class Mend extends Beam {
		public Mend(PointF source, PointF target) {
			super(Effects.Kind.HEALTH_RAY, source, target, 0.75f);
		}
	}
    
    public static class Gleam extends Beam {
        public Gleam(Effects.Kind kindKey, PointF source, PointF target, float lifetime) {
			super(kindKey, source, target, lifetime);
		}
    }

	public final float duration;
	public float remaining;

	public Beam(Effects.Kind kindKey, PointF source, PointF target, float lifetime) {
		super(Effects.get(kindKey));
		duration = lifetime;
		remaining = lifetime;

		// The pivot sits at the middle of the left edge so rotation and x scale extend the sprite
		// from the source: from (0,0) to (30,40) with width 10 gives about 53.13 degrees and scale
		// 5.
		pivot.x = 0f;
		pivot.y = height / 2f;

		float dx = target.x - source.x;
		float dy = target.y - source.y;
		rotation = (float) (Math.atan2(dy, dx) * 180f / Math.PI);
		scale.x = (float) Math.sqrt(dx * dx + dy * dy) / width;
		scale.y = 1f;
		posX = source.x;
		posY = source.y;

		Sample.INSTANCE.playDefault(Assets.Sounds.raySound);
	}

	@Override
	public final void draw() {
		// Premultiplied blending is switched off again right after drawing so only this sprite's
		// draw uses it.
		BlendMode.enablePremultiplied();
		super.draw();
		BlendMode.disablePremultiplied();
	}

	@Override
	public final void update() {
		super.update();
		remaining -= Game.frameDelta;
		if (remaining <= 0f) {
			destroy();
		} else {
			// Linear decay: a 0.5s beam with 0.25s left has alpha and thickness 0.5.
			alpha = remaining / duration;
			scale.y = remaining / duration;
		}
	}
}
