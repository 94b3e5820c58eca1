/*
 * Configurable particle factory for an Emitter: its fields give how many motes to spawn, their
 * lifespan, a spawn hook and the curves for alpha, width, height and color. For each mote,
 * emitParticle takes it from the emitter and resets its state. It then sets the mote's life, runs
 * the hook and calls applyCurves at progress 1.0, so the curves can read values the hook wrote.
 * applyCurves accepts any progress value.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.utils.ColorMath;
import at.solmerel.gate.utils.VisualRandom;

final class Recipe extends Emitter.Factory {
    public Curve alphaCurve;
    public float alphaPeak;
    /**
     * Only isAnchored reads this field in this class.
     */
    public boolean amortized;
    public int colorFrom;
    public int colorMode;
    public int colorTo;
    public int count;
    public ParticleModifier createsExtra;
    public float dy;
    public Curve heightCurve;
    public float lifespan;
    public float lifespanRandomness;
    public Hook spawnHook;
    public float staggerDelay;
    public Curve widthCurve;

    public Recipe() {
        this.lifespan = 1.0f;
        // Equal to lifespan, so by default every mote lives exactly 1.0.
        this.lifespanRandomness = 1.0f;
        // WindEffect variant 3 always returns 1, giving full width and alpha until these curves
        // are replaced.
        this.widthCurve = new WindEffect(3);
        this.alphaCurve = new WindEffect(3);
        final int n = 16777215;
        this.colorFrom = n;
        this.colorTo = n;
        this.alphaPeak = 1.0f;
        this.count = 1;
    }

    @Override
    public final boolean isAnchored() {
        return this.amortized;
    }

    @Override
    public final void emitParticle(final Emitter emitter, final int n, final float n2, final float n3) {
        for (int i = 0; i < this.count; ++i) {
            final Mote mote = emitter.obtain(Mote.class);
            mote.reset();
            mote.recipe = this;
            mote.emitter = emitter;
            mote.posX = n2;
            mote.posY = n3;
            mote.velocity.x = 0.0f;
            mote.velocity.y = 0.0f;
            mote.acceleration.x = 0.0f;
            mote.acceleration.y = this.dy;
            mote.angle = 0.0f;
            mote.spin = 0.0f;
            mote.phase = 0.0f;
            mote.scale.x = 1.0f;
            mote.scale.y = 1.0f;
            mote.magnitude = 0.0f;
            float lifespan = this.lifespan;
            final float lifespanRandomness = this.lifespanRandomness;
            // Randomness applies only when lifespanRandomness exceeds lifespan: 1.0 and 2.0 give
            // 1.0 + nextFloat * 1.0, while an equal or smaller value leaves the life fixed.
            if (lifespan < lifespanRandomness) {
                lifespan += VisualRandom.nextFloat() * (lifespanRandomness - lifespan);
            }
            // The life is set before the hook runs, because WindEffect reads mote.lifeSpan to
            // offset the spawn position.
            mote.lifeSpan = (mote.timeLeft = (mote.lifeSpan = lifespan));
            mote.setColor(this.colorFrom);
            if (this.spawnHook != null) {
                this.spawnHook.onSpawn(mote, n);
            }
            // Curves run after the hook, so a curve such as WindEffect variant 4 sees the
            // magnitude the hook set. At n = 1, colorMode 1 blends with a weight of 0.
            mote.recipe.applyCurves(1.0f, mote);
            if (this.count > 1) {
                // With several motes per call, this overwrites any angle the hook chose; three
                // motes with staggerDelay 10 get 0, 10 and 20.
                mote.angle = i * this.staggerDelay;
            }
        }
    }

    public final void setColors(final int colorFrom, final int colorTo) {
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
        this.colorMode = 1;
    }

    public final void setWidthLerp(final float n, final float n2) {
        // The first argument becomes the curve's to value and the second its from value.
        this.widthCurve = new LerpCurve(n2, n);
    }

    public final void applyCurves(final float n, final Mote mote) {
        final float evaluate = this.alphaCurve.evaluate(n, mote);
        mote.baseAlpha = evaluate;
        mote.alpha = evaluate;
        final float evaluate2 = this.widthCurve.evaluate(n, mote);
        mote.width = evaluate2;
        if (this.heightCurve != null) {
            mote.height = this.heightCurve.evaluate(n, mote);
            // The pivot is centred only when a height curve exists; otherwise only the width
            // changes and the pivot keeps its old value.
            mote.pivot.x = evaluate2 / 2.0f;
            mote.pivot.y = mote.height / 2.0f;
        }
        // mode 1 blends the colors over the remaining life, mode 2 follows the alpha
        if (this.colorMode == 1) {
            mote.setColor(ColorMath.blend(1.0f - n, this.colorFrom, this.colorTo));
        }
        else if (this.colorMode == 2) {
            // The weight is alpha relative to alphaPeak, capped at 1; alpha 0.3 with a peak of 0.6
            // gives 0.5.
            mote.setColor(ColorMath.blend(Math.min(1.0f, evaluate / this.alphaPeak), this.colorFrom, this.colorTo));
        }
    }

    public final void setWidthLinear(final float n) {
        this.widthCurve = new ScaledCurve(n, 1);
    }

    public interface Curve
    {
        float evaluate(final float p0, final Mote p1);
    }

    public interface Hook
    {
        void onSpawn(final Mote p0, final int p1);
    }
}
