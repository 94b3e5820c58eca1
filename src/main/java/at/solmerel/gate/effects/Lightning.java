/*
 * Shows a short-lived layer of Arc children. Each Arc is drawn as two stretched lightning sprites
 * that meet at a jittered midpoint. On each frame every Arc picks a new midpoint, which makes the
 * bolt flicker. Meanwhile the parent ages, fades all sprite alphas linearly, and destroys itself
 * after LIFESPAN seconds.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.BlendMode;

import java.util.ArrayList;

/** Jagged bolt arcs between world-space endpoints. Fades and self-destructs. */
public class Lightning extends Layer {

	private static final float LIFESPAN = 0.3f;

	public final ArrayList<Arc> arcs;
	public       float          age    = 0f;

	public Lightning(ArrayList<Arc> arcs) {
		this.arcs = arcs;
		for (Arc a : arcs) add(a);
	}

	@Override
	public final void draw() {
		BlendMode.enablePremultiplied();
		super.draw();
		BlendMode.disablePremultiplied();
	}

	@Override
	public final void update() {
		super.update();

		age += Game.frameDelta;
		// The alpha falls linearly with age. At 0.15 s it is 1 - 0.5 = 0.5, and once age reaches
		// 0.3 s the layer is destroyed and the update returns.
		if (age >= LIFESPAN) { destroy(); return; }

		float alpha = 1f - (age / LIFESPAN);
		for (Arc arc : arcs) {
			arc.startSprite.alpha = alpha;
			arc.endSprite.alpha   = alpha;
		}
	}

	public static class Arc extends Layer {

		public final PointF start;
		public final Sprite startSprite;

		public final PointF end;
		public final Sprite endSprite;

		public Arc(PointF start, PointF end) {
			startSprite = Effects.get(Effects.Kind.LIGHTNING);
			endSprite   = Effects.get(Effects.Kind.LIGHTNING);

			// The endpoints are copied, so later changes to the caller's points do not move the
			// arc.
			this.start = new PointF(start.x, start.y);
			this.end   = new PointF(end.x, end.y);

			// The pivot sits at the middle of the sprite's left edge, so rotation and x-scale work
			// around the segment's start point.
			startSprite.pivot.x = 0f;
			startSprite.pivot.y = startSprite.height / 2f;
			endSprite.pivot.x = 0f;
			endSprite.pivot.y = endSprite.height / 2f;

			add(startSprite);
			add(endSprite);
			layoutArc();
		}

		@Override
		public final void update() {
			super.update();
			layoutArc();
		}

		public final void layoutArc() {
			// The midpoint is shifted by up to 4 px on each axis, and this is re-rolled on every
			// update.
			float mx = (start.x + end.x) / 2f + VisualRandom.nextFloatInRange(-4f, 4f);
			float my = (start.y + end.y) / 2f + VisualRandom.nextFloatInRange(-4f, 4f);

			placeSprite( startSprite, start.x, start.y, mx, my );
			placeSprite( endSprite,   mx, my, end.x, end.y );
		}

		public static void placeSprite(Sprite spr, float fromX, float fromY, float toX, float toY) {
			float dx = toX - fromX;
			float dy = toY - fromY;
			spr.posX = fromX;
			spr.posY = fromY;
			// atan2 gives radians, which are converted to degrees here. scale.x stretches the
			// sprite's width to the segment length; for example, a 30 px segment on a 10 px wide
			// sprite gives a scale of 3.
			spr.rotation = (float)(Math.atan2(dy, dx) * 180.0 / Math.PI);
			PointF scale = spr.scale;
			scale.x = (float) Math.sqrt(dx * dx + dy * dy) / spr.width;
			scale.y = 1f;
		}
	}
}
