/*
 * An overhead "!" sprite that fades and shrinks as timeLeft runs down and hides itself at zero.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;

/**
 * Drops a "!" over a char and fades it out.
 */
public class Surprise extends Sprite {

    public float timeLeft;

    public Surprise() {
        super( Effects.get( Effects.Kind.EXCLAMATION ));
        Overhead.centerOrigin(this);
    }

    @Override
    public void update() {
        super.update();

        timeLeft -= Game.frameDelta;
        if (timeLeft <= 0) {
            hide();
            return;
        }

        // With 0.25 s left, alpha is 0.5 and scale is 1.0625 by 1.25; at 1 s left it is 1.25 by 2.
        float p = timeLeft / 1f;
        alpha = (float) Math.sqrt(p);
        scale.x = Effects.reduced ? 1f : 1 + p / 4f;
        scale.y = Effects.reduced ? 1f : 1f + p;
    }
}
