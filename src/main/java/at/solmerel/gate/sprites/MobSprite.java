/*
 * Base mob sprite that adds two timed removals driven by update(): a 3-second linear fade started
 * by fadeOut(), and a shrinking, spinning, sinking fade driven by fadeTimer. Both call destroy()
 * when their timer reaches zero.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.SpriteSheet;

public class MobSprite extends CharSprite {

	/**
	 * A mob is asleep when its current mind is its sleep mind.
	 */
	@Override
	public boolean  isAsleep() { return ch instanceof Mob mb && mb.mind == mb.sleepMind;}

	/**
	 * A fade already running is not restarted by repeated calls.
	 */
	@Override
 	public final void fadeOut(){
		if (flashTimer <= 0f) {
			flashDuration = flashTimer = 3f;
		}
	}

	public float flashTimer = 0f;
	public float flashDuration = 3f;
	public float fadeTimer = 0f;
	public float spinSpeed  = 0f;

    /**
     * The int frames are boxed into an Object array, the form setFrames takes.
     */
    public static Flipbook.Animation createAnimation(SpriteSheet sheet, float fps, boolean loop, int... frames) {
        Object[] args = new Object[frames.length];
        for (int i = 0; i < frames.length; i++) {
            args[i] = frames[i];
        }
        Flipbook.Animation anim = new Flipbook.Animation( fps, loop );
        anim.setFrames( sheet, args );
        return anim;
    }

	@Override
	public void update() {
		super.update();
		if (flashTimer > 0) {
			flashTimer -= Game.frameDelta;
			if (flashTimer <= 0f) {
				destroy();
			} else {
				alpha =  flashTimer / flashDuration;
			}
		}
		// Scale and alpha equal the seconds left, so fadeTimer 0.5 gives half size and half
		// opacity while the sprite sinks 12 pixels per second.
		if (fadeTimer > 0) {
			float dt = Game.frameDelta;
			fadeTimer -= dt;
			if (fadeTimer <= 0f) {
				destroy();
			}else {
				float decay = fadeTimer / 1.0f;
				rotation += spinSpeed * dt;
				scale.x = decay;
				scale.y = decay;
				posY += 12f * dt;
				alpha = decay;
			}
		}
	}
}
