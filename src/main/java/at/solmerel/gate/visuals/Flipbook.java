/*
 * Sprite that steps through an Animation's frame rectangles. playAnimation switches animation and
 * shows its first frame at once. update then advances frameIndex by Game.frameDelta at the
 * animation's fps, wrapping looping animations and holding other animations on their last frame.
 * On reaching that last frame it sets finished and notifies listener once. locked makes
 * playAnimation do nothing, and paused stops frames advancing.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.RectF;

public class Flipbook extends Sprite {

	public Animation animation;
	public float frameTime;
	public int frameIndex;
	public boolean finished;
	public boolean paused;
	public boolean locked;

	public Listener listener;

	public interface Listener {
		void onFinished( Animation animation );
	}

	public Flipbook() {
	}

	public Flipbook( String asset ) {
		super( asset );
	}

	public final void playAnimation( Animation anim, boolean manualUpdate ) {
		if (locked) {
			return;
		}
		if (anim == null) {
			return;
		}
		// A restart happens only for a different animation, a forced manualUpdate, or a finished
		// non-looping current animation; replaying a running animation keeps its progress.
		if (anim != this.animation || manualUpdate || (this.animation != null && !this.animation.looping && this.finished)) {
			this.animation = anim;
			this.frameIndex = 0;
			this.frameTime = 0f;
			this.finished = false;

			// apply first frame immediately
			if (this.animation.frames.length != 0) {
				setRegion(this.animation.frames[Math.min(0, this.animation.frames.length - 1)]);
			}
		}
	}

	@Override
	public void update() {
		super.update();
		if (paused || this.animation == null || this.animation.frames.length == 0) {
			return;
		}

		final float frameDuration = 1f / this.animation.fps;
		this.frameTime += Game.frameDelta;

		// One long frame can advance several frames: at 10 fps each frame lasts 0.1 s, so a delta
		// of 0.25 s moves two frames and carries 0.05 s over.
		while (this.frameTime >= frameDuration) {
			this.frameTime -= frameDuration;
			this.frameIndex++;

			if (this.frameIndex >= this.animation.frames.length) {
				if (this.animation.looping) {
					this.frameIndex = 0;
				} else {
					this.frameIndex = this.animation.frames.length - 1;

					if (!this.finished) {
						this.finished = true;

						if (this.listener != null) {
							this.listener.onFinished( this.animation );
						}
					}
					// Stops on the last frame and keeps the leftover frameTime.
					break;
				}
			}
		}

		if (this.animation != null && this.animation.frames.length != 0) {
			final int safeIndex = Math.min(this.frameIndex, this.animation.frames.length - 1);
			this.setRegion(this.animation.frames[safeIndex]);
		}
	}

	public static class Animation {

		public RectF[] frames = new RectF[0];

		public float fps;
		public final boolean looping;

		public Animation( float fps, boolean looping ) {
			this.fps = fps;
			this.looping = looping;
		}

		public final void setFrames( SpriteSheet sheet, Object... frames ) {
			RectF[] rects = new RectF[frames.length];
			for( int i = 0; i < frames.length; i++ ) {
				rects[i] = sheet.getRect( frames[i] );
			}
			this.frames = rects;
		}

		public final Animation copy() {
			final Animation result = new Animation( this.fps, this.looping );
			// The copy shares the same frames array, and setFrames on either one replaces only its
			// own reference.
			result.frames = this.frames;
			return result;
		}
	}
}
