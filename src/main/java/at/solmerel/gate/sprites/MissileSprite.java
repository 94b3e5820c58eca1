/*
 * Flies an item image from a start point to a target at constant speed, then hides and calls a
 * callback. launch() chooses the image, speed, duration and either a fixed heading or a spin, and
 * update() advances elapsed time until arrival.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.SpiritBow;
import at.solmerel.gate.items.weapon.melee.Crossbow;
import at.solmerel.gate.items.weapon.missiles.FishingSpear;
import at.solmerel.gate.items.weapon.missiles.HeavyBoomerang;
import at.solmerel.gate.items.weapon.missiles.Javelin;
import at.solmerel.gate.items.weapon.missiles.Kunai;
import at.solmerel.gate.items.weapon.missiles.MiniArrow;
import at.solmerel.gate.items.weapon.missiles.ThrowingKnife;
import at.solmerel.gate.items.weapon.missiles.ThrowingMace;
import at.solmerel.gate.items.weapon.missiles.ThrowingSpear;
import at.solmerel.gate.items.weapon.missiles.ThrowingSpike;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Visual;

import unnamed.Interpolator;

public class MissileSprite extends ItemSprite {

	public PointF start, target;
	public float duration;
	public float elapsed;
	public float spin;
	public boolean flipped;
	public Callback onArrive;

	public MissileSprite() {
		super();
		pivot.x = 8;
		pivot.y = 8;
	}

	/**
	 * Darts thrown by the hero while a Crossbow is held in either slot fly 3x faster and SpiritBow
	 * shafts 1.5x, so a 96-pixel throw lasts 0.4 s normally and about 0.133 s for such a dart. The
	 * 0.01 s floor keeps the duration above zero when both points coincide.
	 */
	public final void launch(PointF from, PointF to, Item thrown, Callback cb, boolean heroThrown) {
		show();
		if (thrown == null) {
			setImage(0, null);
		} else {
			setImage(thrown.image(), thrown.glowing());
			if (emitter != null) {
				emitter.emitting = false;
				emitter = null;
			}
			var p = thrown.emitter();
			if (p != null) {
				emitter = p;
				emitter.anchor = this;
			}
		}

		float px = width / 2f;
		float py = height / 2f;
		pivot.x = px;
		pivot.y = py;

		start = new PointF(from.x, from.y);
		target = new PointF(to.x, to.y);
		onArrive = cb;
		elapsed = 0f;

		boolean isDart = thrown instanceof Dart;
		boolean isBow = thrown instanceof SpiritBow.Shaft;
		float speedMul = isDart && heroThrown && Run.instance.hero != null
				&& (Run.instance.hero.belongings.mainWeapon instanceof Crossbow
				|| Run.instance.hero.belongings.secondWeapon instanceof Crossbow)
				? 3f
				: (isBow ? 1.5f : 1f);

		float speed = 240f * speedMul;
		float dist = (float) Math.hypot(start.x - target.x, start.y - target.y);
		duration = Math.max(0.01f, dist / speed);

		posX = start.x;
		posY = start.y;

		flipped = target.x < start.x;
		flipX = flipped;

		boolean rotate = isDart || (thrown instanceof ThrowingKnife) || (thrown instanceof ThrowingSpike)
				|| (thrown instanceof ThrowingSpear) || (thrown instanceof FishingSpear)
				|| (thrown instanceof Kunai) || (thrown instanceof Javelin) || isBow;
		boolean boomerang = thrown instanceof HeavyBoomerang || thrown instanceof ThrowingMace;
		boolean mini = thrown instanceof MiniArrow;
		// Spin is in degrees per second and is reversed for leftward flights. Pointed missiles do
		// not spin and are instead turned toward the target.
		spin = rotate ? 0f : (boomerang ? 1440f : (mini ? 2160f : 720f));
		spin = flipped ? -spin : spin;

		if (spin == 0) {
			float ang = (float) Math.toDegrees(Math.atan2(target.y - start.y, target.x - start.x));
			float baseOffset = isDart ? 135f
					: ((thrown instanceof ThrowingKnife || thrown instanceof ThrowingSpear) ? -135f : -45f);
			// For a rightward flight with offset -45 the rotation is 0 + 45 = 45; for a leftward
			// one the offset becomes -180 + 45 = -135, so ang 180 gives 315.
			float offset = flipped ? (-180f - baseOffset) : baseOffset;
			rotation = ang - offset;
		} else {
			rotation = 0f;
		}
	}

	public final void launchAtCell(Visual from, int cell, Item thrown, Callback cb) {
		PointF fromC = from.getCenter();
		PointF toC = GateTilemap.tileTopCenter(cell);
		Char hero = Run.instance.hero;
		// The throw counts as the hero's only when it starts from the hero's own sprite.
		this.launch(fromC, toC, thrown, cb, from == (hero != null ? hero.sprite : null));
	}

	@Override
	public final void update() {
		super.update();
		if (target != null) {
			float t = Math.min(1f, (elapsed += Game.frameDelta) / duration);
			posX = Interpolator.lerp(target.x,  start.x,  t,  start.x);
			posY = Interpolator.lerp(target.y,  start.y, t,  start.y) ;
			rotation += spin * Game.frameDelta;

			// Target and callback are cleared before hide() and the callback, so a callback that
			// launches this sprite again keeps its new flight.
			if (t >= 1f) {
				var cb = onArrive;
				target = null;
				onArrive = null;
				hide();
				if (cb != null) cb.call();
			}
		}
	}
}
