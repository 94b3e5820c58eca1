package at.solmerel.gate.effects.particles;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.BlendMode;

/**
 * Layer that spawns particles through a {@link Factory}, either at a fixed
 * interval or as a single burst. Particles are placed at random inside a fixed
 * area or inside the bounds of an anchor sprite. When {@link #autoRemove} is
 * set, the emitter removes itself once it has finished emitting and none of
 * its children are visible any more.
 */
public class Emitter extends Layer {

    /**
     * When set, an emitter stops updating once its age reaches one second,
     * unless {@link #keepAlive} is set.
     */
    public static boolean FINITE_LIFE;

    /**
     * When set, timed emission runs at half the rate and particle counts above
     * one are halved (rounded up).
     */
    public static boolean dense;

    public float age;
    /** 0 = no limit for timed emission; for a burst, the number of particles. */
    public int count;
    /** Whether particles are still due to be spawned. */
    public boolean emitting = false;

    // area used when no anchor is set; with an anchor that isn't followed, the origin is an offset from it
    public float originX;
    public float originY;
    public float spanX;
    public float spanY;

    public boolean autoRemove = true;
    public boolean followAnchor = true;
    /** When true, the one-second age cap of {@link #FINITE_LIFE} doesn't stop updates. */
    public boolean keepAlive = false;

    /** Sprite whose bounds the emitter uses when set. */
    public Sprite anchor;

    /** Position of the emitter's most recent emission, in screen coordinates. */
    public final PointF position = new PointF();
    public Factory factory;
    public float interval;
    /** Particles started so far (passed to the factory and checked against the count). */
    public int spawnCount;
    public float spawnTimer;
    public boolean started;
    /** Apply the blend mode around children in {@link #draw()}. */
    public boolean blended;

    /**
     * Drive a {@link Factory}: emit per {@code interval} until {@code count}
     * particles are spawned (0 = forever); {@code interval <= 0} emits one burst.
     */
    public final synchronized void start(Factory factory, float interval, int count) {
        // The dense mode doubles the interval and halves counts above one, rounding up. For
        // example, 0.05 becomes 0.1 and 5 becomes 3. A count of 1 stays 1, and 0 (no limit) is
        // left alone.
        if (dense) {
            if (interval > 0) interval *= 2f;
            if (count > 1) count = (count + 1) / 2;
        }
        this.factory = factory;
        this.blended = factory != null && factory.isAnchored();
        this.interval = interval;
        this.count = count;
        spawnCount = 0;
        started = true;
        // Nothing is emitted without a factory. A burst (interval <= 0) with count 0 never starts,
        // but `started` is still set, so auto-removal can fire on the next update.
        emitting = factory != null && (interval > 0f || count > 0);
        // random initial offset within one interval
        spawnTimer = interval > 0f ? VisualRandom.nextFloat() * interval : 0f;
    }

    /** Draws the children inside the blend mode while at least one of them is visible. */
    @Override
    public final void draw() {
        // In blended mode, the blend mode is enabled and disabled only around `super.draw()`, and
        // nothing at all is drawn when no child is visible.
        if (blended) {
            for (int i = 0; i < children.size(); i++) {
                Node node = children.get(i);
                if (node != null && node.visible) {
                    BlendMode.enablePremultiplied();
                    super.draw();
                    BlendMode.disablePremultiplied();
                    return;
                }
            }
            return;
        }
        super.draw();
    }

    /** Convenience: fire a single burst of {@code count} particles. */
    public final void burst(Factory factory, int count) {
        start(factory, 0, count);
    }

    @Override
    public final void show() {
        super.show();
        // Reset the per-use state so a reused emitter starts clean. The area fields, interval,
        // count and `keepAlive` keep their previous values.
        drawable = true;
        anchor = null;
        autoRemove = true;
        followAnchor = true;
        started = false;
        emitting = false;
        factory = null;
        age = 0;
    }

    @Override
    public void update() {
        // This early return skips both emission and child updates. Once the one-second cap is hit,
        // `age` stops growing, so the emitter stays frozen until `show()` resets it.
        if (!active || !visible || (FINITE_LIFE && !keepAlive && age >= 1.0f)) return;

        age += Game.frameDelta;

        if (emitting) {
            if (interval <= 0f) {
                // burst: spawn all particles at once
                int total = count;
                emitting = false;
                for (int i = 0; i < total; i++) emit(spawnCount++);
            } else {
                // The loop catches up after long frames. For example, with interval 0.05, a timer
                // at 0.01 and a frame of 0.12, the timer reaches -0.11 and three particles are
                // spawned, leaving the timer at 0.04.
                spawnTimer -= Game.frameDelta;
                while (emitting && spawnTimer <= 0f) {
                    spawnTimer += interval;
                    emit(spawnCount++);
                    // A count of 0 never ends timed emission.
                    if (count > 0 && spawnCount >= count) emitting = false;
                }
            }
        }

        super.update();

        // `started` keeps a never-started emitter from removing itself. An emitter with no
        // children hides in the same update its emission ends.
        if (started && !emitting && autoRemove) {
            for (int i = 0; i < children.size(); i++) {
                Node node = children.get(i);
                if (node != null && node.visible) return;
            }
            hide();
        }
    }

    /**
     * Emit particle {@code index} now at a random position in the emitter's
     * area. Subclasses may override.
     */
    public void emit(int index) {
        if (factory == null) return;
        float x = originX, y = originY;
        float sx = spanX, sy = spanY;

        Visual a = anchor;
        if (a != null) {
            // Top-left of the anchor in screen space. For example, posX 100, pivot.x 8 and scale.x
            // 2 give a left edge of 84.
            float left = a.posX - a.pivot.x * a.scale.x;
            float top = a.posY - a.pivot.y * a.scale.y;
            if (followAnchor) {
                sx = a.getScaledWidth();
                sy = anchor.getScaledHeight();
                x = left;
                y = top;
            } else {
                x += left;
                y += top;
            }
        }

        // Particles land in [x, x + sx). A zero span puts every particle on the origin line.
        x = VisualRandom.nextFloat() * sx + x;
        y = VisualRandom.nextFloat() * sy + y;
        position.x = x;
        position.y = y;
        factory.emitParticle(this, index, x, y);
    }

    /**
     * Use the fixed screen-space area {@code (x, y, width, height)} and
     * detach the anchor.
     */
    public final void setArea(float x, float y, float w, float h) {
        originX = x;
        originY = y;
        spanX = w;
        spanY = h;
        // `setArea()` clears the anchor, so an anchor has to be set after calling it, not before.
        anchor = null;
    }

    /** Creates the particles of an emitter. */
    public static abstract class Factory {
        /** Spawn particle number {@code index} at {@code (x, y)}. */
        public abstract void emitParticle(Emitter emitter, int index, float x, float y);

        /**
         * True if the emitter should bracket its drawing in the blend mode.
         */
        public boolean isAnchored() {
            return false;
        }
    }
}
