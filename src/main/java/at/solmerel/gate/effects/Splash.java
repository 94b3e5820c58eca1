package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;

/**
 * Short-lived bursts of coloured droplets, sprayed through the scene's
 * {@link Emitter}.
 */
public final class Splash {

    private Splash() {}

    /** Sprays droplets of the given colour from a tile's center. */
    public static void splashCell(int cell, int tint, int count) {
        // Does nothing for a negative cell, a count of zero or less, or when no level is loaded.
        if (cell < 0 || count <= 0 || Run.instance.level == null) return;
        PointF center = GateTilemap.tileCenter(cell);
        Emitter emitter = GameScene.emitter();
        if (emitter == null) return;
        // A zero-size area makes every droplet start from the same point.
        emitter.setArea(center.x, center.y, 0, 0);
        // A bearing of -π/2 with a span of π gives a half circle centered on the negative y axis.
        emitter.start(new Spray(-(float) Math.PI / 2, (float) Math.PI, tint), 0.0f, count);
    }

    /**
     * A directional spray along a bearing with the given span and colour.
     */
    public static void splashDirected(PointF direction, float angle, float span, int tint, int amount) {
        if (amount <= 0) return;
        Emitter emitter = GameScene.emitter();
        if (emitter == null) return;
        // The direction argument is used as the spray's origin point, not as a heading.
        emitter.setArea(direction.x, direction.y, 0, 0);
        emitter.start(new Spray(angle, span, tint), 0.0f, amount);
    }

    /**
     * A generic burst at the world point {@code gate} in colour (no tile lookup).
     */
    public static void splashAt(PointF gate, int tint, int amount) {
        if (amount <= 0) return;
        Emitter emitter = GameScene.emitter();
        if (emitter == null) return;
        emitter.setArea(gate.x, gate.y, 0, 0);
        emitter.start(new Spray(-(float) Math.PI / 2, (float) Math.PI, tint), 0.0f, amount);
    }

    /** Launches droplets within a cone around an angle. */
    public static final class Spray extends Emitter.Factory {

        public final float angle, span;
        public final int tint;

        public Spray(float angle, float span, int tint) {
            this.angle = angle;
            this.span = span;
            this.tint = tint;
        }

        @Override
        public void emitParticle(Emitter field, int key, float originX, float originY) {
            Drop particle = field.obtain(Drop.class);
            // The heading is uniform within half the span on each side, e.g. angle 0 and span π
            // give -π/2 to π/2.
            float heading = angle + VisualRandom.nextFloatInRange(-span / 2, span / 2);
            float speed = VisualRandom.nextFloatInRange(40f, 80f);
            float vx = (float) Math.cos(heading) * speed;
            float vy = (float) Math.sin(heading) * speed;
            particle.show();
            particle.posX = originX;
            particle.posY = originY;
            particle.velocity.x = vx;
            particle.velocity.y = vy;
            particle.setColor(tint);
            // Each droplet lives between 0.5 and 1 second.
            particle.lifeSpan = particle.timeLeft = VisualRandom.nextFloatInRange(0.5f, 1f);
        }
    }

    /** A falling droplet. */
    public static class Drop extends PixelParticle.Fading {

        { acceleration.x = 0; acceleration.y = 100; endSize = 4; }
    }
}
