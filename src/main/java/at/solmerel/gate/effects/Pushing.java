/*
 * A turn actor that moves a character's sprite when it acts. It removes itself from the turn queue
 * and attaches a Slide node to the sprite's parent. Slide eases the sprite from fromCell to toCell
 * over 0.15 s, then runs the callback, refreshes the fog and clears this actor as the current one.
 * If the sprite, its parent or the level is missing, the callback runs at once instead. act
 * returns true only in that case, or when another Pushing that is already due is queued.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.View;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Actor that slides a character's sprite from `fromCell` to `toCell`;
 * the callback fires on landing.
 */
public class Pushing extends Actor{

	public final Char       target;
	public final int        fromCell;
	public final int        toCell;
	public final Callback   callback;

	public Pushing(Char target, int from, int to, Callback callback) {
		this.target = target;
		fromCell = from;
		toCell   = to;
		this.callback  = callback;
		priority = 101;
	}

	public static void push(Char ch, int from, int to, Callback callback) {
		scheduleNow(new Pushing(ch, from, to, callback));
	}

	@Override
	public final boolean act(){
		removeFromTurns( this );
		CharSprite sprite = target.sprite;
		if (sprite == null || sprite.parent == null || Run.instance.level == null ) {
			if (callback != null) callback.call();
			return true;
		}

		boolean[] flags = Run.instance.level.lit;
		// The sprite is forced drawable when either end cell is lit.
		if (flags[fromCell] || flags[toCell]) {
			sprite.drawable = true;
		}

		// The Slide reads fromCell and toCell from this enclosing Pushing.
		sprite.parent.add( new Slide( sprite ) );

		// another pending push that is already due keeps this turn going
		ArrayList<Actor> queued = getQueued();
		for (Actor actor : queued) {
			if (actor != this && actor instanceof Pushing && actor.cooldown() <= 0f) {
				return true;
			}
		}
		return false;
	}

	public final class Slide extends Node {

		public final PointF fromPos, toPos;
		public final CharSprite sprite;

		public float elapsed = 0f;

		public Slide( CharSprite sprite ) {
			this.sprite = sprite;
			fromPos = sprite.cellToPoint(fromCell);
			toPos   = sprite.cellToPoint(toCell);
		}

		@Override
		public final void update() {
			float t    = Math.min( 1f, ( elapsed += Game.frameDelta ) / 0.15f );
			// This is an ease-out curve: t = 0.5 gives 0.75, so most of the movement happens
			// early.
			float eased = 1f - (1f - t) * (1f - t);
			sprite.posX = Interpolator.lerp( toPos.x, fromPos.x, eased, fromPos.x );
			sprite.posY = Interpolator.lerp( toPos.y, fromPos.y, eased, fromPos.y );

			// For the hero, the camera drops its fixed anchor and follows the moving sprite.
			if (target == Run.instance.hero) {
				View cam = View.current;
				cam.anchor     = null;
				cam.anchored   = sprite;
			}

			if (t >= 1f) {
				// The node is destroyed first, and the fog refresh and the turn clearing come
				// after the callback.
				destroy();
				if (callback != null) callback.call();
				GameScene.updateFog();
				Turns.clearCurrentIf(Pushing.this);
			}
		}
	}
}
