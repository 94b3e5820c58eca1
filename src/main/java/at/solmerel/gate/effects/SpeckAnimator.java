/*
 * Gives specks their behaviour through an integer kind that drives both methods. spawn sets a new
 * speck's starting velocity, acceleration, spin, rotation, position or scale2. evaluate turns a
 * time value t into a float for that speck. The two switches cover different kinds, so a kind
 * missing from one falls to that switch's default. evaluate's default returns scale2, and spawn's
 * default gives a velocity of -15 on y and a random scale2 between 0.8 and 1. This couples the
 * methods: for kind 13 and for kind 15, the scale2 chosen in spawn is exactly what evaluate
 * returns.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class SpeckAnimator implements Speck.Start, Speck.Fn {

    public final int kind;

    public SpeckAnimator(int kind) { this.kind = kind; }

    @Override
    public float evaluate(float t, Speck SpeckInstance) {
        switch (kind) {
            // Holds 1 for the first half, then falls linearly: t = 0.75 gives 0.5, and t = 1 gives
            // 0.
            case 2:  return t < 0.5f ? 1f : 2f - t * 2;
            // The square root is taken before doubling, unlike kinds 5 and 23, which double inside
            // the root.
            case 3:  return (float) Math.sqrt(Speck.triangle(t)) * 2.0f;
            case 4:  return t * 7f;
            case 5:  return (float) Math.sqrt(Speck.triangle(t) * 2.0f);
            // Stays at 1 until t = 0.9, then drops to 0 at t = 1; for example, t = 0.95 gives 0.5.
            case 7:  return t < 0.9f ? 1f : (1f - t) * 10;
            case 9:  return t < 0.9f ? 1f : (1f - t) * 10;
            case 12:
            case 25:
            case 26: return 1f - t;
            case 15: return SpeckInstance.scale2;
            case 16: return Math.min(1f, t * 5);
            case 18:
            case 22:
            case 27: return 1f - t * t;
            case 20: return (t + 1f) / 2f;
            // A half-to-full ramp multiplied by the cosine of remaining, so the value swings and
            // changes sign as remaining counts down.
            case 21: return (t + 1f) / 2f * (float) Math.cos(SpeckInstance.remaining * 15f);
            case 23: return (float) Math.sqrt(Speck.triangle(t) * 2.0f);
            default: return SpeckInstance.scale2;
        }
    }

    @Override
    public void spawn(Speck SpeckInstance, int type) {
        switch (kind) {
            case 0: {
                SpeckInstance.velocity.x = 0.0f;
                // Kinds 0 and 1 spawn identically, moving at 20 toward negative y with no
                // acceleration.
                SpeckInstance.velocity.y = -20.0f;
                break;
            }

            case 1: {
                SpeckInstance.velocity.x = 0.0f;
                SpeckInstance.velocity.y = -20.0f;
                break;
            }

            case 6: {
                // The speck flies off in any direction at speed 120 and is then pulled along y by
                // 128.
                Speck.setVelocity(SpeckInstance, VisualRandom.nextFloatInRange(0.0f, MathUtils.PI2), 120f);
                SpeckInstance.acceleration.x = 0.0f;
                SpeckInstance.acceleration.y = 128f;
                Speck.initSpin(360.0f, SpeckInstance);
                break;
            }

            case 8: {
                SpeckInstance.velocity.x = 0.0f;
                // A y velocity of -100 against an acceleration of +400 reaches zero after 100 /
                // 400 = 0.25 time units, then reverses.
                SpeckInstance.velocity.y = -100f;
                SpeckInstance.acceleration.x = 0.0f;
                SpeckInstance.acceleration.y = 400f;
                Speck.initSpin(360.0f, SpeckInstance);
                break;
            }

            case 10: {
                SpeckInstance.velocity.x = 0.0f;
                SpeckInstance.velocity.y = -50f;
                Speck.initSpin(VisualRandom.nextFloatInRange(-360.0f, 360.0f), SpeckInstance);
                break;
            }

            case 11: {
                // ten specks spread evenly around a circle, decelerating to a stop
                float a = 36 * type;
                Speck.setVelocity(SpeckInstance, MathUtils.PI * a / 180.0f, 50f);
                // Acceleration is the exact opposite of the starting velocity.
                SpeckInstance.acceleration.x = -SpeckInstance.velocity.x;
                SpeckInstance.acceleration.y = -SpeckInstance.velocity.y;
                SpeckInstance.rotation = a;
                SpeckInstance.spin     = 360f;
                break;
            }

            case 13: {
                // The start point is shifted by -12.8 on y before the speck moves toward positive
                // y at 64.
                SpeckInstance.posY -= 12.8f;
                SpeckInstance.velocity.x = 0.0f;
                SpeckInstance.velocity.y = 64f;
                Speck.initSpin(VisualRandom.nextFloatInRange(-360.0f, 360.0f), SpeckInstance);
                SpeckInstance.scale2 = VisualRandom.nextFloatInRange(1.0f, 2.0f);
                break;
            }

            case 14: {
                // Both the direction and the speed, from 0 to 128, are random, so some specks
                // barely move before acceleration takes over.
                Speck.setVelocity(SpeckInstance, VisualRandom.nextFloatInRange(0.0f, MathUtils.PI2), VisualRandom.nextFloatInRange(0.0f, 128.0f));
                SpeckInstance.acceleration.x = 0.0f;
                SpeckInstance.acceleration.y = 128f;
                Speck.initSpin(VisualRandom.nextFloatInRange(-360.0f, 360.0f), SpeckInstance);
                break;
            }

            case 17: {
                SpeckInstance.spin = Speck.randomSign() * 30f;
                // The travel angle is the spin minus 90 degrees: spin +30 gives -60 degrees and
                // spin -30 gives -120, so the direction follows the spin's sign.
                Speck.setVelocity(SpeckInstance, (SpeckInstance.spin - 90f) * MathUtils.PI / 180.0f, 30f);
                break;
            }

            case 19: {
                SpeckInstance.rotation = VisualRandom.nextFloatInRange(0.0f, 360.0f);
                // The travel angle is tied to the random rotation minus 90 degrees, at a slow
                // speed between 4 and 12.
                Speck.setVelocity(SpeckInstance, (SpeckInstance.rotation - 90f) * MathUtils.PI / 180.0f, VisualRandom.nextFloatInRange(4.0f, 12.0f));
                break;
            }

            case 24: {
                // Subtracting 10 centers the draw: a draw of 0 gives -10 and a draw of 20 gives
                // 10.
                SpeckInstance.velocity.x = VisualRandom.nextInt(21) - 10;
                SpeckInstance.velocity.y = -40f;
                SpeckInstance.spin = VisualRandom.nextFloatInRange(-45f, 45f);
                break;
            }

            default: {
                SpeckInstance.velocity.x = 0.0f;
                SpeckInstance.velocity.y = -15.0f;
                SpeckInstance.scale2 = VisualRandom.nextFloatInRange(0.8f, 1.0f);
                break;
            }
        }
    }
}
