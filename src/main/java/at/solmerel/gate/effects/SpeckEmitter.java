/*
 * Defines a second family of speck behaviours keyed by kind, through the same spawn and evaluate
 * pair. spawn sets frame, velocity, acceleration, spin, scale2 or color, and evaluate maps t to a
 * float. Many evaluate kinds share a shape (t + 1, fadeCurve, or the root of the triangle times
 * 0.5), and that root is also the default. A spawn kind not listed only gets a random-sign spin of
 * 200 to 300. Kind 2 in evaluate returns scale2, which the spawn default leaves unset.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class SpeckEmitter implements Speck.Fn, Speck.Start {

    public final int kind;

    public SpeckEmitter(int kind) { this.kind = kind; }

    @Override
    public float evaluate(float t, Speck e) {
        switch (kind) {
            // Rises by 5 per unit of t and caps at 1, which it reaches at t = 0.2.
            case 0:  return Math.min(1.0f, t * 5);
            case 2:  return e.scale2;
            // Four times the triangle value, clipped at 1.
            case 4:  return Math.min(1.0f, Speck.triangle(t) * 4.0f);
            // Grows from 1 at t = 0 to 2 at t = 1.
            case 6:  return t + 1f;
            case 7:  return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            case 8:  return Speck.fadeCurve(t);
            case 10: return t * 1.5f;
            case 11: return Speck.triangle(t) * 2.0f;
            case 13: return t + 1f;
            case 14: return Speck.fadeCurve(t);
            case 15: return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            case 17: return t + 1f;
            case 18: return (float) Math.sqrt(Speck.triangle(t));
            case 21: return t + 1f;
            case 22: return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            case 24: return t + 1f;
            case 25: return Speck.fadeCurve(t);
            case 26: return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
            case 28: return t + 1f;
            default: return (float) Math.sqrt(Speck.triangle(t) * 0.5f);
        }
    }

    @Override
    public void spawn(Speck e, int s) {
        switch (kind) {
            case 1: {
                // one of four frames starting at 18, drifting up and slowing sideways
                e.setFrame(Math.min(3, (int) VisualRandom.nextFloatInRange(0.0f, 4.0f)) + 18);
                float vx = VisualRandom.nextFloatInRange(-5.0f, 5.0f);
                float vy = -VisualRandom.nextFloatInRange(8.0f, 13.0f);
                e.velocity.x = vx;
                e.velocity.y = vy;
                // Sideways acceleration opposes vx at 0.8 of its size: vx = 5 gives -4.
                e.acceleration.x = -vx * 0.8f;
                e.acceleration.y = 0.0f;
                e.scale2 = VisualRandom.nextFloatInRange(0.55f, 0.80f);
                break;
            }

            case 3:
                Speck.initSpin(90f, e);
                break;

            case 5: {
                float vy = -VisualRandom.nextFloatInRange(10.0f, 15.0f);
                e.velocity.x = 0.0f;
                e.velocity.y = vy;
                Speck.initSpin(VisualRandom.nextFloatInRange(0.0f, 180.0f), e);
                break;
            }

            case 9:
                e.velocity.x = 0.0f;
                e.velocity.y = 32f;
                e.acceleration.x = 0.0f;
                // A y velocity of 32 against an acceleration of -64 reaches zero after 0.5 time
                // units, then reverses.
                e.acceleration.y = -64f;
                Speck.initSpin(VisualRandom.nextFloatInRange(180.0f, 360.0f), e);
                break;

            case 12:
                Speck.initSpin(30.0f, e);
                break;

            case 16:
                Speck.initSpin(30.0f, e);
                break;

            case 19:
                Speck.initSpin(-30.0f, e);
                break;

            case 20:
                // The angle is limited to the half-turn from PI to 2PI, with a speed from 0 to 64
                // and +128 acceleration on y.
                Speck.setVelocity(e, VisualRandom.nextFloatInRange(MathUtils.PI, MathUtils.PI2), VisualRandom.nextFloatInRange(0.0f, 64.0f));
                e.acceleration.x = 0.0f;
                e.acceleration.y = 128f;
                Speck.initSpin(VisualRandom.nextFloatInRange(-360.0f, 360.0f), e);
                break;

            case 23: {
                Speck.initSpin(Speck.randomSign() * 20.0f, e);
                int r = ((int) VisualRandom.nextFloatInRange(0.0f, 256.0f));
                int gc = ((int) VisualRandom.nextFloatInRange(0.0f, 256.0f));
                int b = ((int) VisualRandom.nextFloatInRange(0.0f, 128.0f)) + 128;
                // Red and green range over 0 to 255 while blue is kept in 128 to 255, packed as
                // 0xRRGGBB; for example, r = 0x10, g = 0x20, b = 0x90 gives 0x102090.
                e.setColorHex((r << 16) | (gc << 8) | b);
                break;
            }

            default: {
                float speed = VisualRandom.nextFloatInRange(200.0f, 300.0f);
                // Spin magnitude falls between 200 and 300, and randomSign picks its direction.
                Speck.initSpin(Speck.randomSign() * speed, e);
                break;
            }
        }
    }
}
