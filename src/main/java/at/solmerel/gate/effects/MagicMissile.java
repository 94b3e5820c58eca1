/*
 * A particle emitter that travels in a straight line towards a target point, moving its emission
 * area along with it. On arrival it stops emitting and fires its arrival callback once. Trail
 * styles are looked up by integer id in a static table of size, rate and particle factory, and
 * unknown ids fall back to id 11. launch obtains an instance from the parent layer and aims either
 * at the sprite of the character on the target cell or, if there is none, at the cell's top
 * center.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Visual;

import java.util.HashMap;

/** Trail-emitting projectile: flies from a visual's center to a target cell and calls `callback.call()` on arrival. */
public class MagicMissile extends Emitter {

	/**
	 * Keyed by the vfx id passed to start. Ids 11 to 33 are registered here.
	 */
	public static final HashMap<Integer, Trail> trails = new HashMap<>();

	static {
		registerTrail( 11, 4, 0.01f, Particles.whiteMist );
		registerTrail( 12, 0, 0.01f, Particles.comet );
		registerTrail( 13, 4, 0.01f, Particles.warmSpark );
		registerTrail( 14, 3, 0.01f, Particles.fallingLeaf);
		registerTrail( 15, 0, 0.01f, Particles.sparkleGold);
		registerTrail( 16, 0, 0.01f, Particles.frostFlake);
		registerTrail( 17, 4, 0.01f, Particles.twinkleSmall);
		registerTrail( 18, 4, 0.01f, Particles.bubbleRise);
		registerTrail( 19, 4, 0.01f, Particles.smokeWisp);
		registerTrail( 20, 4, 0.01f, Particles.emberSpray);

		registerTrail( 21, 10, 0.03f, Particles.whiteMist);
		registerTrail( 22, 10, 0.03f, Particles.sparkleBlue);
		registerTrail( 23, 10, 0.03f, Particles.warmSpark);
		registerTrail( 24, 10, 0.03f, Particles.fallingLeaf);
		registerTrail( 25, 10, 0.03f, Particles.rubbleBurst);
		registerTrail( 26, 10, 0.02f, Particles.sparkleGold);
		registerTrail( 27, 10, 0.03f, Particles.twinkleSmall);
		registerTrail( 28, 10, 0.03f, Particles.bubbleRise);
		registerTrail( 29, 10, 0.03f, Particles.smokeWisp);
		registerTrail( 30, 10, 0.03f, Particles.emberSpray);

		registerTrail( 31, 10, 0.03f, Particles.shimmerTrail);
		registerTrail( 32, 10, 0.03f, Particles.haloPulse);
		registerTrail( 33, 10, 0.03f, Particles.dustCloud);
	}

	/**
	 * Registering an id again replaces the earlier trail.
	 */
	public static void registerTrail( int id, float size, float rate, Emitter.Factory factory) {
		trails.put( id, new Trail(size, rate, factory));
	}

	public float size;

	public final PointF position2 = new PointF();
	public final PointF target    = new PointF();
	public       float  speed     = 200f;
	public       boolean  moving;

	public Callback onArrive;

	public MagicMissile() {
		super();
		keepAlive = true;
	}

	public static MagicMissile launch(Layer parent, int vfx, Visual from, int to, Callback onCellArrive) {
		MagicMissile m = parent.obtain( MagicMissile.class );

		// Checks who occupies the target cell at launch time; a later move is not followed.
		Char target = Turns.occupancy.getAt(to);
		if (target != null && target.sprite != null) {
			PointF fromCenter = from.getCenter();
			CharSprite toSpr = target.sprite;
			// Uses the occupant's own pos, offset by half its scaled width and height, to aim at
			// the sprite's center.
			PointF toPos = toSpr.cellToPoint(toSpr.ch.pos);
			toPos.offset( toSpr.getScaledWidth() * 0.5f, toSpr.getScaledHeight() * 0.5f );
			m.start(vfx, fromCenter, toPos, onCellArrive);
		} else {
			m.start(vfx, from.getCenter(), GateTilemap.tileTopCenter(to), onCellArrive);
		}
		return m;
	}

	public final void start(int vfx, PointF p1, PointF p2, Callback callback) {
		// Resets every motion field, and forces speed back to 200, so a reused instance starts
		// fresh.
		show();
		keepAlive = true;

		Trail trail = trails.get(vfx);
		if (trail == null) trail = trails.get(11);

		size = trail.size;

		position2.x = p1.x;
		position2.y = p1.y;
		target.x = p2.x;
		target.y = p2.y;
		speed     = 200f;
		onArrive  = callback;
		moving    = true;
		updateRect();
		// Emission starts only after the area has been placed at the start point, so the first
		// particles appear there.
		start(trail.factory, trail.rate, 0);
	}

	public final void updateRect() {
		// The emission area is a square of side size, centered on position2.
		float half = size / 2f;
		setArea( position2.x - half, position2.y - half, size, size );
	}

	@Override
	public final void update() {
		if (moving) {
			float dx   = target.x - position2.x;
			float dy   = target.y - position2.y;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			float step = speed * Game.frameDelta;
			// Snaps to the target when this frame's step would reach or pass it. For example, at
			// 200 px/s and 0.016 s the step is 3.2 px. This also guarantees that dist is nonzero
			// in the else branch below.
			if (dist <= step) {
				position2.x = target.x;
				position2.y = target.y;
				updateRect();
				moving  = false;
				emitting = false;

				// onArrive is cleared before the call, so a callback that restarts this missile
				// keeps its new onArrive.
				Callback cb = onArrive;
				onArrive    = null;
				if (cb != null) cb.call();
			} else {
				position2.offset(dx / dist * step, dy / dist * step);
				updateRect();
			}
		}

		// super.update runs every frame, including after arrival.
		super.update();
	}

	public static final class Trail {
		public final float size,rate;
		public final Factory factory;

		public Trail(float size, float rate, Factory factory) {
			this.size    = size;
			this.rate    = rate;
			this.factory = factory;
		}
	}
}
