package at.solmerel.gate.effects.particles;

import at.solmerel.gate.app.Game;

/**
 * Particle driven by a {@link Recipe}: stays invisible while its
 * {@link #delay} runs down, then updates, spins and lets the recipe animate
 * it by the remaining fraction of its life.
 */
public class Mote extends PixelParticle {

    public Recipe recipe;
    public float delay;
    public float drag;
    public Emitter emitter;
    public float spin;
    public float timeStep;
    // direction of travel in degrees, a phase for periodic motion, and a strength the curves read
    public float angle;
    public float phase;
    public float magnitude;

    @Override
    public final void update() {
        // While the delay runs, `PixelParticle.update()` is skipped, so `timeLeft` doesn't count
        // down and the particle's life starts only after the delay.
        if (delay > 0) {
            delay -= Game.frameDelta;
            alpha = 0;
        } else {
            super.update();
            if (spin != 0f) rotation += spin * Game.frameDelta;

            if (recipe != null) {
                // `f` runs from 1 at the start of life toward 0. It is clamped because `timeLeft`
                // can fall below 0 in the frame the particle hides.
                float f = Math.max(0f, timeLeft / lifeSpan);
                recipe.applyCurves(f, this);
                ParticleModifier mod = recipe.createsExtra;
                // A recipe's modifier gets `onSpawn()` every frame, always with index 0, not just
                // once at spawn.
                if (mod != null) mod.onSpawn(this, 0);
            }
        }
    }
}
