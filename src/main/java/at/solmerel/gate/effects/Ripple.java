/*
 * Expanding, fading ripple sprite. Each frame its timeLeft counts down, its scale grows toward
 * 1.25 and its alpha falls from 0.8, and it hides once the countdown ends.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;

public class Ripple extends Sprite {

    public float timeLeft;

    @Override
    public final void update() {
        super.update();

        timeLeft -= Game.frameDelta;
        if (timeLeft <= 0f) {
            hide();
        } else {
            float progress = timeLeft / 0.6f;
            // Reduced effects keep a fixed 1.25 scale.
            float s = 1.25f * (Effects.reduced ? 1f : (1 - progress));
            scale.x = s;
            scale.y = s;
            alpha = 0.8f * progress;
        }
    }

    public Ripple() {
        super(Effects.get(Effects.Kind.RIPPLE));
        Overhead.centerOrigin(this);
    }
}
