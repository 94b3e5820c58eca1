/*
 * Animates a row of link sprites extending from one point to another, then destroys itself and
 * runs the optional callback. Link count and duration grow with distance. setProgress spreads the
 * links evenly along the part of the path reached so far.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;

public class Chains extends Layer {

	public final Sprite[] links;
	public final PointF origin;
	public final float dx, dy;
	public final float duration;
	public final Callback onFinish;
	public float elapsed;

	public Chains(PointF from, PointF to, Effects.Kind kind, Callback onEnd) {
		super();
		origin = new PointF(from.x, from.y);
		onFinish = onEnd;

		dx = to.x - from.x;
		dy = to.y - from.y;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		// A 64-pixel span takes 0.2 + 0.2 = 0.4 seconds and uses round(10.67) + 1 = 12 links.
		duration = 0.2f + dist / 320f;

		int count = Math.round(dist / 6f) + 1;
		links = new Sprite[count];
		float angleDeg = 90f + (float) (Math.atan2(dy, dx) * 180.0 / Math.PI);
		for (int i = 0; i < links.length; i++) {
			Sprite link = Effects.get(kind);
			// The pivot is at the bottom centre, so each link rotates about its base on the line.
			link.pivot.x = link.width / 2f;
			link.pivot.y = link.height;
			link.rotation = angleDeg;
			links[i] = link;
			add(link);
		}
		setProgress(0f);
	}

	@Override
	public final void update() {
		super.update();
		elapsed += Game.frameDelta;
		// The callback runs after destroy, on the frame the duration is reached.
		if (elapsed >= duration) {
			destroy();
			if (onFinish != null) onFinish.call();
		} else {
			setProgress(elapsed / duration);
		}
	}

	public final void setProgress(float t) {
		for (int i = 0; i < links.length; i++) {
			float along;
			// Link i sits at fraction i*t/(n-1): all links are at the origin when t is 0, and the
			// last reaches the target when t is 1; a single link stays at the origin.
			if (links.length > 1) {
				along = i * t / (links.length - 1);
			} else {
				along = 0f;
			}
			Visual link = links[i];
			link.posX = origin.x + dx * along;
			link.posY = origin.y + dy * along;
		}
	}
}
