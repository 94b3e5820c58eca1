package at.solmerel.gate.effects.particles;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.TextureCache;

/**
 * Square solid-color sprite particle with a limited life. Each update sets the
 * alpha to {@link #baseAlpha}, counts {@link #timeLeft} down and removes the
 * particle once it runs out.
 */
public class PixelParticle extends Sprite {
    public float lifeSpan;
    public float timeLeft;
    public float baseAlpha = 1.0f;

    public PixelParticle() {
        super(TextureCache.createSolid(-1));
        setSize(1.0f);
    }

    public final void setColor(int rgb) {
        // Only the low 24 RGB bits are passed on. Opacity comes from `alpha` instead.
        setColorHex(rgb & 0xFFFFFF);
    }

    /**
     * Set the square size in pixels. Pivot is set to width/2, height/2
     */
    public final void setSize(float s) {
        // The pivot stays at the center, so the position remains the square's center as the size
        // changes.
        height = width = s;
        float half = s / 2;
        pivot.x = half;
        pivot.y = half;
    }

    @Override
    public void update() {
        // Alpha is reset every frame, so a lasting change has to go through `baseAlpha`.
        alpha = baseAlpha;
        timeLeft -= Game.frameDelta;
        // An expired particle still runs `super.update()` in the frame it hides.
        if (timeLeft <= 0) hide();
        super.update();
    }

    /**
     * A square that shrinks linearly from {@link #endSize} at full remaining
     * life to nothing at the end of its life.
     */
    public static class Fading extends PixelParticle {
        public float endSize;

        @Override
        public void update() {
            super.update();
            // For example, endSize 4, lifeSpan 0.5 and timeLeft 0.25 give a size of 2. The clamp
            // keeps the size from going negative after expiry.
            float size = Math.max(0, timeLeft) * endSize / lifeSpan;
            setSize(size);
        }
    }
}
