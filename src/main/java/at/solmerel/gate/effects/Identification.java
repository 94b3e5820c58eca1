/*
 * Builds a layer of blue pixel dots that start on a ring around a point, gather into a fixed glyph
 * given by the offsets, then fade out. The constructor adds two Dot particles per offset, and each
 * Dot gets its own random start on the ring. Dot.update drives position, alpha and size from the
 * dot's remaining lifetime. The layer destroys itself once no child is visible. When
 * Effects.reduced is set, the dots stay fixed on their targets.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.backend.BlendMode;

import com.badlogic.gdx.math.MathUtils;

import unnamed.Interpolator;

public class Identification extends Layer {

    /**
     * These are glyph grid offsets, scaled by CLUSTER pixels. For example, {1, -3} becomes (+3,
     * -9) from the start point.
     */
    public static final int[][] offsets = {
            {-1, -3},
            { 0, -3},
            { 1, -3},
            {-1, -2},
            { 1, -2},
            { 1, -1},
            { 0,  0},
            { 1,  0},
            { 0,  1},
            { 0,  3},
    };

    private static final float DOT_RADIUS  = 8f;
    private static final float CLUSTER     = 3f;
    private static final float SHAPE_HOLD  = 0.5f;

    public Identification( PointF start ) {
        float sx = start.x, sy = start.y;
        for (int[] off : offsets) {
            // Two dots for each of the 10 offsets gives 20 particles.
            for (int i = 0; i < 2; i++) {
                Dot  dot  = new Dot(sx, sy,
                        sx + off[0] * CLUSTER,
                        sy + off[1] * CLUSTER);
                add(dot);
            }
        }
    }

    @Override
    public final void draw() {
        // Premultiplied blending is switched on only while this layer's children draw.
        BlendMode.enablePremultiplied();
        super.draw();
        BlendMode.disablePremultiplied();
    }

    @Override
    public final void update() {
        super.update();

        // The loop returns at the first visible dot. Only when no child is visible does the layer
        // destroy itself.
        for (Node dot : children) {
            if (dot != null && dot.visible) {
                return;
            }
        }
        destroy();
    }

    public static final class Dot extends PixelParticle {

        public final float baseX, baseY;
        public final float targetX, targetY;

        public Dot( float baseX, float baseY, float targetX, float targetY ) {
            // Picks a random point on a circle of radius DOT_RADIUS around the start.
            float rndAngle = VisualRandom.nextFloatInRange(0f, MathUtils.PI2);
            this.baseX = baseX + DOT_RADIUS * (float) Math.cos(rndAngle);
            this.baseY = baseY + DOT_RADIUS * (float) Math.sin(rndAngle);
            this.targetX = targetX;
            this.targetY = targetY;

            setColor(0x4488CC);

            timeLeft = 2f;
            lifeSpan = 2f;

            boolean noMotion = Effects.reduced;
            // With reduced motion the dot begins at its target, so it never travels.
            posX = noMotion ? targetX : this.baseX;
            posY = noMotion ? targetY : this.baseY;
        }

        @Override
        public final void update() {
            super.update();

            // tRemaining falls from 1 to 0 over the 2 s life, so left is the elapsed fraction.
            float tRemaining = Math.max( 0f, timeLeft / lifeSpan );
            float left       = 1f - tRemaining;

            // During the first SHAPE_HOLD of the life, p rises linearly. For example, at left =
            // 0.25, p = 0.25 / 0.5 = 0.5.
            float p = Effects.reduced
                    ? 1f
                    : left < SHAPE_HOLD
                      ? left / SHAPE_HOLD
                      : Interpolator.lerp( left, SHAPE_HOLD, 0.2f, 1f );

            posX = Interpolator.lerp( targetX, baseX, p, baseX );
            posY = Interpolator.lerp( targetY, baseY, p, baseY );

            // tri is 0 at birth and at death and peaks at 1 halfway through; squaring it sharpens
            // the peak. For example, at tRemaining 0.75, tri = 0.5, the envelope is 0.25 and the
            // size is 0.75.
            float tri    = 1f - Math.abs( tRemaining * 2f - 1f );
            float envelope = tri * tri;

            baseAlpha = envelope;
            alpha     = envelope;
            setSize( 3f * envelope );
        }
    }
}
