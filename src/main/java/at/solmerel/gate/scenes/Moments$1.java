package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.backend.BlendMode;

/**
 * A swatch flash that fades linearly from maxAlpha to 0 over duration seconds, then kills itself.
 */
class Moments$1 extends Swatch {
    public float remaining;
    public final float totalDuration;
    public final float scaleFactor;

    public Moments$1(float width, float height, int color, float duration, float maxAlpha) {
        super(width, height, color);
        totalDuration = duration;
        scaleFactor = maxAlpha;
        remaining = duration;
    }

    @Override
    public final void draw() {
        // Premultiplied blending is switched on only around this swatch's own draw.
        BlendMode.enablePremultiplied();
        super.draw();
        BlendMode.disablePremultiplied();
    }

    @Override
    public final void update() {
        super.update();
        remaining = remaining - Game.frameDelta;
        // Returns before the division, so a duration of 0 is killed on its first update.
        if (remaining <= 0) { destroy(); return; }
        // With duration 2, maxAlpha 0.8 and 1s remaining, alpha is 0.4.
        alpha = scaleFactor * remaining / totalDuration;
    }
}
