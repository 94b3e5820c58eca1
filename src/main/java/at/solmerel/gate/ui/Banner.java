/*
 * Fades a sprite in, holds it, then fades it out and destroys it, stepping a state timer in
 * update.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;

public class Banner extends Sprite {

	private static final float DEF_SPEED = 2f;
	public float fadeDuration;
	public float staticDuration;

	/**
	 * The static phase lasts Float.MAX_VALUE, so the hold effectively never ends. This must run
	 * before the first update, because switching on a null state throws.
	 */
	public final void startFade(){
		fadeDuration = DEF_SPEED;
		staticDuration = Float.MAX_VALUE;
		state = State.FADE_IN;
		timeLeft = DEF_SPEED;
	}

	public State state;

	public float timeLeft;

	@Override
	public final void update() {
		super.update();

		timeLeft -= Game.frameDelta;
		if (timeLeft >= 0) {
			// Falls from 1 to 0 as time runs out; at timeLeft 1.5 of 2 it is 0.75, giving a
			// fade-in alpha of 0.25.
			float interpolate = timeLeft/fadeDuration;

			switch (state){
				case FADE_IN:
					setTintRgb( interpolate, 0 );
					alpha = 1f - interpolate;
					break;
				case STATIC:
					reset();
					break;
				case FADE_OUT:
					reset();
					alpha = interpolate;
					break;
			}

		} else {
			switch (state){
				case FADE_IN:
					timeLeft = staticDuration;
					state = State.STATIC;
					break;
				case STATIC:
					timeLeft = fadeDuration;
					state = State.FADE_OUT;
					break;
				case FADE_OUT:
					destroy();
					break;
			}
		}
	}

	public enum State{
		FADE_IN, STATIC, FADE_OUT
	}

}
