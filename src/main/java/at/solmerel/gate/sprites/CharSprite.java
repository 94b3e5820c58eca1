/*
 * Animates a char on the map: link ties the sprite and its char together and puts it on the char's
 * cell, and the other calls start animations, moves, leaps, tints, state effects, particles and
 * floating texts. A move plays run and posts a MoveMotion to the game thread. onComplete hands it
 * to finishMove, which starts a queued nextMotion or else settles on the char's cell, clears
 * isMoving, wakes threads waiting on the sprite and runs the stored callback once. An animation
 * started through play ends in onAnimationComplete, which fades a dead sprite out or runs the
 * stored callback, or else reports a finished operate or attack to the char. Many public methods
 * only pass their arguments on to another method here.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.EmoIcon;
import at.solmerel.gate.effects.FloatingText;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.motion.Motion;
import at.solmerel.gate.visuals.motion.MoveMotion;

/**
 * A char's animated sprite: its animations (idle, run, attack, operate, zap, die ...), its moves
 * between cells, its state effects and the status texts shown over it.
 */
public class CharSprite extends Flipbook implements Flipbook.Listener, Motion.Listener {

	// The order is read by ordinal in SpriteCallback and StateFx.
	public enum State {
		BURNING, LEVITATING, INVISIBLE, PARALYZED, FROZEN, ILLUMINATED, CHILLED, DARKENED, SPIRIT,
		SHIELDED, EMBERS, FROSTBURNING
	}

	/**
	 * startMotion turns this into a speed of 16 / 0.1 = 160 pixels per unit of time.
	 */
	public static final float MOVE_INTERVAL = 0.1f;
	/**
	 * flash sets flashTime to this; update takes Game.frameDelta off it each frame and resets the
	 * colour once it reaches zero or below.
	 */
	public static final float FLASH_INTERVAL = 0.05f;
	/**
	 * Pixel size of a map cell, used by cellToPoint and the move speed.
	 */
	public static final int SIZE = 16;

	/**
	 * Set by link; may be null, and the methods that read it check for that first.
	 */
	public Char ch;

	/**
	 * Any of these may be null: operate, zap and cast fall back to other animations, while
	 * playIdle and die play whatever the field holds.
	 */
	public Flipbook.Animation idle;
	public Flipbook.Animation run;
	public Flipbook.Animation attack;
	public Flipbook.Animation operate;
	public Flipbook.Animation zap;
	public Flipbook.Animation die;
	public Flipbook.Animation hurt;
	public Flipbook.Animation cast;
	public Flipbook.Animation ranged;

	// queued animation, started by SpriteCallback when it is still the one wanted
	public Flipbook.Animation pendingAnim;
	/**
	 * Set by play; onAnimationComplete clears it before calling it, so it runs at most once, and a
	 * later play replaces one that has not fired yet.
	 */
	public Callback animCallback;
	// set while what operate() played runs, whichever animation stood in for it
	public boolean operating;

	public final StateFx stateFx = new StateFx(this);

	/**
	 * motion is the move in progress and nextMotion is one that finishMove starts in place of
	 * ending; onComplete reacts only to motion or leapMotion, and leapCallback runs once when the
	 * move ends.
	 */
	public Motion motion;
	public Motion nextMotion;
	public Motion leapMotion;
	public Callback leapCallback;
	public boolean settled = true;
	/**
	 * Guarded by the sprite's monitor: startMotion sets it and finishMove clears it and calls
	 * notifyAll.
	 */
	public boolean isMoving;
	/**
	 * startMotion sets this to false when the destination cell is not visible; nothing here sets
	 * it back.
	 */
	public boolean stayVisible = true;
	public boolean ready;
	public boolean ghostly;
	public float flashTime;
	/**
	 * Lifts the sprite: cellToPoint subtracts it from y.
	 */
	public float raise;
	public boolean isCarrying;
	public float attackDuration = 1f;
	public float ATTACK_SCALE_FACTOR = 1f;
	public float targetScaleX = 1f, targetScaleY = 1f;
	/**
	 * updateGlow does nothing while this is 0.
	 */
	public int glowColor;
	public float glowAlpha;
	public float glowTime;

	public EmoIcon emo;
	public Emitter emitter;
	public FloatingText lastText;

	public int auraColor;
	public float pulseTime, pulseRate;
	public int pulseColor;

	/**
	 * With the listener set, Flipbook reports finished animations to onFinished.
	 */
	public CharSprite() {
		super();
		listener = this;
	}

	/**
	 * Runs the task on the game thread; the static methods that follow all end here.
	 */
	public static void post(Callback task) {
		Game.runOnGameThread(task);
	}

	public static void postUpdate(Callback task) {
		post(task);
	}

	public static void runOnUiThread(Callback task) {
		post(task);
	}

	public static void runLater(Callback task) {
		post(task);
	}

	public static void enqueue(Runnable task) {
		post(task::run);
	}

	public void link(Char ch) {
		this.ch = ch;
		ch.sprite = this;
		// Turning toward cell max(0, pos - 1) usually faces left. With width 32 and pos 33, the
		// columns go from 1 to 0 and flipX becomes true. At column 0 the previous cell is the last
		// column of the row above, so the sprite faces right, and at pos 0 flipX stays as it was.
		placeAt(ch.pos);
		turnTo(ch.pos, Math.max(0, ch.pos - 1));
	}

	public int getBloodColor() {
		// Opaque dark red in ARGB; subclasses override this, and bloodColor and bloodBurst read
		// it.
		return 0xFFBB0000;
	}

	public final int bloodColor() {
		return getBloodColor();
	}

	public int effectColor() {
		return 0xFFFFFFFF;
	}

	public int drawOrder() {
		return 0;
	}

	public boolean isAsleep() {
		return false;
	}

	public boolean isHeroReady() {
		return false;
	}

	public float getOffsetX() {
		return 0;
	}

	public float getSpriteWidth() {
		return width;
	}

	/**
	 * Centres the sprite across its cell and stands it on the cell's bottom edge. With level width
	 * 32 and cell 70 (column 6, row 2), a 12x15 sprite with no raise or offset gets x = 96 + 2 =
	 * 98 and y = 32 + 16 - 15 = 33. Needs a current level.
	 */
	public PointF cellToPoint(int cell) {
		int w = Run.instance.level.width;
		return new PointF(
				(cell % w) * SIZE + (SIZE - getSpriteWidth()) * 0.5f + getOffsetX(),
				(cell / w) * SIZE + SIZE - height - raise);
	}


	public final boolean isCellVisible(int cell) {
		// False while there is no level; the cell must be inside the visible array.
		return Run.instance.level != null && Run.instance.level.visible[cell];
	}

	/**
	 * Jumps straight to the cell with no motion; many of the methods below only call this.
	 */
	public void placeAt(int cell) {
		PointF p = cellToPoint(cell);
		posX = p.x;
		posY = p.y;
	}

	public final void place(int cell) {
		placeAt(cell);
	}

	public final void updatePosition(int cell) {
		placeAt(cell);
	}

	public final void centerOn(int cell) {
		placeAt(cell);
	}

	/**
	 * finishMove calls this with the char's cell once a move arrives.
	 */
	public void onMove(int cell) {
		placeAt(cell);
	}

	public void onSpawn(int pos, int from) {
		placeAt(pos);
		turnTo(from, pos);
		playIdle();
	}

	/**
	 * Uses the scaled size, so the centre follows a scale set by moveTo.
	 */
	public final PointF center() {
		return new PointF(posX + getScaledWidth() / 2f, posY + getScaledHeight() / 2f);
	}

	public final void setVisible(boolean value) {
		if (value) show();
		else hide();
	}

	public final void setAlpha(float value) {
		alpha = value;
	}

	public void playIdle() {
		playAnimation(idle, false);
	}

	public final void idle() {
		playIdle();
	}

	public void restartAnimation() {
		if (animation != null) playAnimation(animation, true);
	}

	public void resetPose() {
		scale.set(1f, 1f);
		rotation = 0;
		alpha = 1f;
	}

	public void resetStats() {
		resetPose();
	}

	/**
	 * Clears operating; operate sets it again only after this call, because setting it first would
	 * be undone here.
	 */
	public final void play(Flipbook.Animation anim, Callback callback) {
		animCallback = callback;
		operating = false;
		playAnimation(anim, true);
	}

	/**
	 * Only the columns count: a move straight up or down keeps the facing. With width 32, going
	 * from 40 (column 8) to 37 (column 5) sets flipX to true.
	 */
	public void turnTo(int from, int to) {
		int w = Run.instance.level.width;
		int fx = from % w, tx = to % w;
		if (tx > fx) flipX = false;
		else if (tx < fx) flipX = true;
	}

	public final void faceTowards(int from, int to) {
		turnTo(from, to);
	}

	/**
	 * Does nothing while no char is linked.
	 */
	public final void turnTo(int cell) {
		if (ch != null) turnTo(ch.pos, cell);
	}

	public final void turnToward(int from, int to) {
		turnTo(from, to);
	}


	public final void faceCell(int cell) {
		turnTo(cell);
	}

	public final void focusOn(int cell) {
		turnTo(cell);
	}

	/**
	 * The sprite is put on the from cell at once, but the motion itself starts later, in the task
	 * startMotion posts.
	 */
	public void moveTo(int from, int to, float fromScale, float toScale, Callback callback) {
		placeAt(from);
		scale.set(fromScale, fromScale);
		targetScaleX = targetScaleY = toScale;
		playAnimation(run, false);
		startMotion(to, MOVE_INTERVAL, callback);
		turnTo(from, to);
	}

	public final void move(int from, int to) {
		moveTo(from, to, 1f, 1f, null);
	}

	public final void slide(int from, int to) {
		moveTo(from, to);
	}

	public final void moveTo(int from, int to) {
		move(from, to);
	}

	public final void moveTo(int to, Callback callback) {
		// Without a char it moves from the destination to itself.
		moveTo(ch != null ? ch.pos : to, to, 1f, 1f, callback);
	}

	public final void slideTo(int from, int to) {
		moveTo(from, to);
	}


	public final void moveBetween(int from, int to) {
		moveTo(from, to);
	}

	public final void animateFrom(int from, int to) {
		moveTo(from, to);
	}

	public final void animateTo(int from, int to) {
		moveTo(from, to);
	}

	/**
	 * isMoving is set at once on the calling thread, so a thread that waits for the move sees it
	 * before the posted task has run. The task stops any motion still running. A sprite without a
	 * parent snaps to the cell and finishes at once, which still runs the callback.
	 */
	public void startMotion(int to, float interval, Callback callback) {
		synchronized (this) {
			isMoving = true;
		}
		post(() -> {
			if (motion != null) motion.stop();
			leapCallback = callback;
			if (parent == null) {
				placeAt(to);
				finishMove(true);
				return;
			}
			// MoveMotion takes a speed: one cell per interval
			motion = new MoveMotion(this, cellToPoint(to), SIZE / interval);
			motion.listener = this;
			// set before the motion runs, so a move ended at once on the drawing thread clears it
			synchronized (this) {
				isMoving = true;
			}
			parent.add(motion);
			if (!isCellVisible(to)) stayVisible = false;
		});
	}

	public void jumpTo(int from, int to) {
		// Default arc: 8 pixels high, 0.3 long.
		jumpTo(from, to, 8f, 0.3f, null);
	}

	/** Leaps from one cell to another in an arc of the given height and duration, then calls back. */
	public void jumpTo(int from, int to, float height, float duration, Callback callback) {
		placeAt(from);
		PointF dest = cellToPoint(to);
		// The sprite is placed on the from cell first, so the leap begins there; LeapCallback
		// receives the destination point, the duration and the height.
		new LeapCallback(this, callback, to, dest, duration, height).call();
		turnTo(from, to);
	}

	public final void jumpTo(int to) {
		jumpTo(ch != null ? ch.pos : to, to);
	}

	/** Ends a move or leap: settles on the char's cell and runs the pending callback once. */
	public void finishMove(boolean arrived) {
		settled = true;
		motion = null;
		leapMotion = null;
		// A queued motion becomes motion so onComplete recognises it, and the function returns
		// early: isMoving stays set and the callback waits until the chained motion ends.
		if (nextMotion != null) {
			Motion next = nextMotion;
			nextMotion = null;
			motion = next;
			if (parent != null) parent.add(next);
			return;
		}
		if (arrived && ch != null) {
			onMove(ch.pos);
			ch.onMotionComplete();
		}
		// the actor thread waits on this sprite until its move ends
		synchronized (this) {
			isMoving = false;
			notifyAll();
		}
		// Goes back to idle only if the run animation is still playing, so an animation started
		// during the move is not cut off.
		if (animation == run) playIdle();
		// The field is cleared before the call, so a callback that starts a new move can store its
		// own callback without losing it.
		Callback done = leapCallback;
		leapCallback = null;
		if (done != null) done.call();
	}

	@Override
	public void onComplete(Motion m) {
		// A motion that is no longer current does nothing when it completes.
		if (m == motion || m == leapMotion) {
			finishMove(true);
		}
	}

	public void attack(int cell) {
		attack(cell, null);
	}

	public final void attack(int cell, Callback callback) {
		turnTo(cell);
		play(attack, callback);
	}

	public void operate(int cell) {
		operate(cell, null);
	}

	public final void operate(int cell, Callback callback) {
		turnTo(cell);
		play(operate != null ? operate : attack, callback);
		// Set after play, because play clears it.
		operating = true;
	}

	public void zap(int cell) {
		zap(cell, null);
	}

	public final void zap(int cell, Callback callback) {
		turnTo(cell);
		play(zap != null ? zap : attack, callback);
	}

	public final void castAt(int cell, Callback callback) {
		turnTo(cell);
		// Falls back from cast to zap to attack.
		play(cast != null ? cast : zap != null ? zap : attack, callback);
	}

	public final void playEffect(int cell, Callback callback) {
		castAt(cell, callback);
	}

	public final void showEffect(int cell, Callback callback) {
		castAt(cell, callback);
	}

	public final void applyEffect(int cell, Callback callback) {
		castAt(cell, callback);
	}

	public void die() {
		// States and the emote go first; once the die animation ends, onAnimationComplete fades
		// the sprite out.
		stateFx.clearAll();
		hideEmo();
		play(die, null);
	}

	public final void kill() {
		die();
	}

	public void fadeOut() {
		killAndErase();
	}

	/**
	 * Erases the sprite at once and then calls the callback on the same thread.
	 */
	public final void fadeOut(int time, Callback callback) {
		fadeOut();
		if (callback != null) callback.call();
	}

	public final void erase() {
		stateFx.clearAll();
		hideEmo();
		// The emitter is destroyed before the sprite itself.
		if (emitter != null) emitter.destroy();
		destroy();
	}

	public final void killAndErase() {
		erase();
	}

	public void onKill() {
	}

	// per-frame upkeep of what a sprite shows beside its frames
	public void updateVisuals() {
		updateGlow();
	}

	public void onDamage(int rawDmg, int originalDmg) {
		flashHit();
	}

	public final void flashHit() {
		flash();
	}

	public void flash() {
		// Full-strength white; update undoes it after FLASH_INTERVAL.
		setTintRgb(1f, 0xFFFFFF);
		flashTime = FLASH_INTERVAL;
	}

	/** Tints the sprite in a colour; 0 takes the tint away. */
	public final void tint(int color) {
		if (color == 0) resetTint();
		else tint(1f, color);
	}

	public final void tint(float strength, int color) {
		// Drops the alpha byte: 0xFF00FF00 becomes 0x00FF00.
		setTintRgb(strength, color & 0xFFFFFF);
	}

	public final void setTint(int color) {
		tint(color);
	}

	public void resetColor() {
		resetTint();
	}

	public final void resetTint() {
		setTintComponents(0, 0, 0, 0);
		// Also zeroes flashTime, so a pending flash does not reset the colour again later.
		flashTime = 0;
	}

	/**
	 * Gives the sprite (or takes away) a shadowed look of its own; true when it has one. A plain
	 * sprite has none, so a shadow-bound char is tinted by its buff instead.
	 */
	public boolean shade(boolean on) {
		return false;
	}

	public final void aura(int color) {
		auraColor = color;
	}

	public final void clearAura() {
		auraColor = 0;
		pulseRate = 0;
	}

	public final void pulse(float rate, int color) {
		pulseRate = rate;
		pulseColor = color;
	}

	public final void startGlow() {
		glowTime = 0;
	}

	public void updateGlow() {
		if (glowColor != 0) {
			glowTime += Game.frameDelta;
			// 0.5 + 0.5·sin stays in 0 to 1, so the tint strength swings between 0 and glowAlpha
			// (0 to 0.6 for 0.6), with a period of 2π/4 ≈ 1.57 time units.
			setTintRgb(glowAlpha * (0.5f + 0.5f * (float) Math.sin(glowTime * 4)), glowColor);
		}
	}

	public void showAlert() {
		// A red "!" with icon -1; shown only while a char is linked.
		if (ch != null) showStatus(0xFF0000, "!", -1);
	}

	public final void showSleep() {
		addState(State.PARALYZED);
	}

	public final void emote() {
		showAlert();
	}

	public final void hideEmo() {
		if (emo != null) {
			emo.destroy();
			emo = null;
		}
	}

	public void addState(State state) {
		// Runs later on the game thread: 1 adds the state and removeState's 0 removes it.
		post(new SpriteCallback(this, state, 1));
	}

	public void removeState(State state) {
		post(new SpriteCallback(this, state, 0));
	}

	public final void setState(State state) {
		addState(state);
	}

	public final void showState(State state) {
		addState(state);
	}

	public final void queueState(State state) {
		addState(state);
	}

	public final void clearEffects() {
		stateFx.clearAll();
	}

	public final void resetState() {
		stateFx.clearAll();
	}

	public final void hideBars() {
		hideEmo();
	}

	public void stopParticles() {
		// Stops emitting but keeps the emitter.
		if (emitter != null) emitter.emitting = false;
	}

	public Emitter createEmitter() {
		// Unlike emitter(), this sets no area, and neither method stores the result in the emitter
		// field.
		Emitter e = GameScene.emitter();
		if (e != null) e.anchor = this;
		return e;
	}

	public Emitter emitter() {
		Emitter e = GameScene.emitter();
		if (e != null) {
			e.anchor = this;
			e.setArea(posX, posY, width, height);
		}
		return e;
	}

	public final Emitter getEmitter() {
		return emitter();
	}

	public final Emitter centerEmitter() {
		// An area of size 0 at the centre, with no anchor set.
		Emitter e = GameScene.emitter();
		if (e != null) {
			PointF c = center();
			e.setArea(c.x, c.y, 0, 0);
		}
		return e;
	}

	public final Emitter getHealEmitter() {
		return centerEmitter();
	}

	/**
	 * A line of height 0 along the top; getBottomEmitter uses the bottom edge.
	 */
	public final Emitter getTopEmitter() {
		Emitter e = GameScene.emitter();
		if (e != null) e.setArea(posX, posY, width, 0);
		return e;
	}

	public final Emitter getBottomEmitter() {
		Emitter e = GameScene.emitter();
		if (e != null) e.setArea(posX, posY + height, width, 0);
		return e;
	}

	public final Emitter effects() {
		return emitter();
	}

	public final void burst(int color, int count) {
		// Skipped while the sprite is hidden.
		if (visible) Splash.splashAt(center(), color, count);
	}

	public final void bloodBurst(PointF from, int count) {
		if (visible) Splash.splashAt(center(), getBloodColor(), count);
	}

	public final void refresh() {
		if (ch != null) placeAt(ch.pos);
	}

	public final void refresh(int cell) {
		placeAt(cell);
	}

	public void showStatus(int color, String text, int icon) {
		// An empty text passes this check, which is how flashIcon shows an icon alone.
		if (!visible || text == null) return;
		// Anchored at the top centre with the char's cell, or -1 without a char; the overloads
		// below pass on only colour, text and icon.
		lastText = FloatingText.show(posX + width * 0.5f, posY, ch != null ? ch.pos : -1, text, color, icon);
	}

	public final void showStatus(int color, String text, int pos, int icon) {
		showStatus(color, text, icon);
	}

	public final void showStatusWithIcon(int color, String text, int pos, int icon) {
		showStatus(color, text, icon);
	}

	public final void showText(int color, String text, int icon) {
		showStatus(color, text, icon);
	}

	public final void showStatusText(int color, String text, int icon) {
		showStatus(color, text, icon);
	}

	public final void showFloatText(int color, String text, int icon) {
		showStatus(color, text, icon);
	}

	public final void showMessage(int color, String text, int icon) {
		showStatus(color, text, icon);
	}

	public final void flashIcon(int color, int icon) {
		showStatus(color, "", icon);
	}

	public void onAnimationComplete(Flipbook.Animation anim) {
		// operating is read and cleared before any branch runs. A stored callback takes
		// precedence: if attack was started with a callback, the callback runs and
		// ch.onAttackComplete is not called. The die branch needs a parent. Any other finished
		// animation, such as run or idle, triggers nothing.
		boolean operated = operating;
		operating = false;
		if (anim == die) {
			parent.add(new at.solmerel.gate.visuals.motion.FadeMotion(this, 0f, 1f));
		} else if (animCallback != null) {
			Callback c = animCallback;
			animCallback = null;
			c.call();
		} else if (operated) {
			playIdle();
			if (ch != null) ch.onOperateComplete();
		} else if (anim == attack || anim == zap || anim == cast) {
			playIdle();
			if (ch != null) ch.onAttackComplete();
		}
	}

	@Override
	public void onFinished(Flipbook.Animation anim) {
		onAnimationComplete(anim);
	}

	@Override
	public void update() {
		super.update();
		// With flashTime 0.05 and frames of 0.016, flashTime goes 0.034, 0.018, 0.002, -0.014, so
		// the colour resets on the fourth frame.
		if (flashTime > 0 && (flashTime -= Game.frameDelta) <= 0) {
			resetColor();
		}
		if (emitter != null) emitter.drawable = drawable;
		updateVisuals();
	}

	/** An arc from the current place to a point, with its height at the middle. */
	public static class Leap extends Motion {
		public final PointF start, end;
		public final float height;

		public Leap(CharSprite target, PointF end, float interval, float height) {
			super(target, interval);
			this.start = new PointF(target.posX, target.posY);
			this.end = end;
			this.height = height;
		}

		@Override
		protected void progress(float p) {
			target.posX = start.x + (end.x - start.x) * p;
			// The lift is height·4p(1-p): 0 at both ends and the full height at p = 0.5, so height
			// 8 puts the middle of the arc 8 pixels above the straight line.
			target.posY = start.y + (end.y - start.y) * p - height * 4 * p * (1 - p);
		}
	}
}
