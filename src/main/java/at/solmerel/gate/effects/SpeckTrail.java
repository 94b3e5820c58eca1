/*
 * Holds a third set of speck behaviours keyed by kind, implementing spawn for a speck's starting
 * motion and evaluate for its per-time value. Kind 11 in spawn also sets lifespan and remaining,
 * and kinds 12 and 15 in evaluate read remaining, so their output changes as that countdown runs.
 * Unlisted evaluate kinds return a constant 1, and unlisted spawn kinds launch at 50 within the PI
 * to 2PI half-turn with +50 on y.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class SpeckTrail implements Speck.Start, Speck.Fn {

    public final int kind;

    public SpeckTrail(int kind) { this.kind = kind; }

    @Override
    public void spawn(Speck s, int type) {
        switch (kind) {
            case 0: {
                float speed = VisualRandom.nextFloatInRange(200.0f, 300.0f);
                Speck.initSpin(Speck.randomSign() * speed, s);
                break;
            }

            case 4: {
                Speck.initSpin(30.0f, s);
                break;
            }

            case 6: {
                Speck.initSpin(90.0f, s);
                break;
            }

            case 8: {
                Speck.setVelocity(s, VisualRandom.nextFloatInRange(0.0f, MathUtils.PI2), VisualRandom.nextFloatInRange(16f, 48f));
                s.rotation = VisualRandom.nextFloatInRange(0.0f, 360.0f);
                break;
            }

            case 11: {
                // thrown upwards; lives until gravity brings it back to its start height
                Speck.setVelocity(s, -VisualRandom.nextFloatInRange(54f, 126f) * MathUtils.PI / 180.0f, VisualRandom.nextFloatInRange(48f, 96f));
                s.acceleration.x = 0.0f;
                s.acceleration.y = 256f;
                // Lifespan is twice the y speed divided by the 256 acceleration: a y velocity of
                // -64 gives 128 / 256 = 0.5. remaining gets the same value, so the speck starts
                // with its full life.
                s.remaining = (s.lifespan = -s.velocity.y * 2.0f / 256.0f);
                break;
            }

            default: {
                Speck.setVelocity(s, VisualRandom.nextFloatInRange(MathUtils.PI, MathUtils.PI2), 50f);
                s.acceleration.x = 0.0f;
                s.acceleration.y = 50f;
                Speck.initSpin(VisualRandom.nextFloatInRange(-180.0f, 180.0f), s);
                break;
            }

        }
    }

    @Override
    public float evaluate(float t, Speck s) {
        switch (kind) {
            case 1:
            case 5:
            case 9:  return t + 1f;
            case 2:
            case 19: return 1f - t;
            case 3:  return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            case 7:  return (float) Math.sqrt(Speck.triangle(t));
            case 10: return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            // Follows the cosine of remaining, so the value swings between -1 and 1.
            case 12: return (float) Math.cos(s.remaining * 5f);
            case 13: return t < 0.9f ? 1f : (1f - t) * 10;
            case 14: return Speck.fadeCurve(t);
            // The absolute cosine is mapped into 0.5 to 1, so this kind never drops below half.
            case 15: return (Math.abs((float) Math.cos(s.remaining * 5f)) + 1f) / 2f;
            case 17: return Speck.triangle(t) * 2.0f;
            case 18: return t < 0.5f ? 1f : 2f - t * 2;
            case 20: return (float) Math.sqrt(Speck.triangle(t)) * 3.0f;
            default: return 1.0f;
        }
    }
}
