/*
 * Second numbered table of particle behaviors, built like ParticleBehavior: one instance can act
 * as a Recipe curve and as a spawn hook, and the variant chooses the branch. Across the two
 * switches, each variant from 0 to 27 has its own case in exactly one method, and reaching the
 * other method sends it to that method's default. Curves return constants or simple functions of
 * the progress value. Hooks set velocity, acceleration or color at spawn.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class ParticleModifier implements Recipe.Curve, Recipe.Hook
{
    public final int variant;
    
    public ParticleModifier(final int variant) {
        this.variant = variant;
    }
    
    @Override
    public final float evaluate(final float n, final Mote mote) {
        switch (this.variant) {
            case 0: {
                return Math.min(n, 1.0f - n) * 0.9f;
            }
            case 2: {
                // A new random number is drawn on every evaluation, so the result changes from
                // call to call even for the same n; the default branch does the same.
                return VisualRandom.nextFloat() * 5.0f * n;
            }
            case 5: {
                // Jumps at n = 0.6: just below it the result is about 0.6, and from 0.6 on it is 1
                // - n, which starts at 0.4.
                return n < 0.6f ? n : (1.0f - n);
            }
            case 6: {
                return 1.0f;
            }
            case 7: {
                // Linear from 11.5 at n = 0 down to 6.5 at n = 1.
                return 11.5f - n * 5.0f;
            }
            case 9: {
                // Linear from 9 at n = 0 down to 3 at n = 1.
                return 9.0f - n * 6.0f;
            }
            case 11: {
                return 0.5f;
            }
            case 12: {
                return n;
            }
            case 15: {
                return 2.0f;
            }
            case 19: {
                return (1.0f - n) / 2.0f;
            }
            case 21: {
                return 1.0f - n;
            }
            case 22: {
                return 1.0f - n;
            }
            default: {
                return VisualRandom.nextFloat() * 5.0f * n;
            }
        }
    }
    
    @Override
    public final void onSpawn(final Mote mote, final int n) {
        switch (this.variant) {
            case 1: {
                final PointF velocity = mote.velocity;
                velocity.x = VisualRandom.range(-4.0f, 4.0f);
                velocity.y = VisualRandom.range(2.0f, 5.0f);
                break;
            }
            case 3: {
                Particles.setRandomSquareVelocity(10.0f, mote);
                Particles.randomizeColor(mote);
                break;
            }
            case 4: {
                Particles.setPolarVelocity(mote, VisualRandom.range(MathUtils.PI, MathUtils.PI2), VisualRandom.range(20.0f, 40.0f));
                break;
            }
            case 8: {
                Particles.setPolarVelocity(mote, VisualRandom.range(MathUtils.PI, MathUtils.PI2), VisualRandom.range(0.0f, 6.0f));
                break;
            }
            case 10: {
                final PointF velocity = mote.velocity;
                velocity.x = 0.0f;
                velocity.y = -95.0f;
                break;
            }
            case 13: {
                Particles.setRandomSquareVelocity(10.0f, mote);
                break;
            }
            case 14: {
                Particles.setRandomVelocity(mote, 40.0f, 60.0f);
                Particles.randomizeColor(mote);
                break;
            }
            case 16: {
                Particles.setRandomSquareVelocity(20.0f, mote);
                break;
            }
            case 17: {
                // pull towards the center of the emitter
                final Emitter emitter = mote.emitter;
                if (emitter != null) {
                    final PointF p = mote.acceleration;
                    // Acceleration is ten times the offset from the emitter area's center. It is
                    // set once at spawn and replaces the dy the Recipe stored in acceleration.y.
                    // For example, originX 0, spanX 16 and posX 2 give (8 - 2) * 10 = 60.
                    // Recipe.emitParticle sets mote.emitter before it calls the hook, so motes it
                    // spawns pass the null check.
                    p.x = ((emitter.spanX / 2.0f + emitter.originX - mote.posX) * 10.0f);
                    p.y = ((emitter.spanY / 2.0f + emitter.originY - mote.posY) * 10.0f);
                }
                break;
            }
            case 18: {
                Particles.setPolarVelocity(mote, VisualRandom.range(0.0f, MathUtils.PI), VisualRandom.range(10.0f, 20.0f));
                break;
            }
            case 20: {
                // Spreads motes over eight directions by spawn index; n = 10 gives 10 % 8 = 2,
                // which is an angle of PI / 2.
                Particles.setPolarVelocity(mote, n % 8 * MathUtils.PI / 4.0f, 12.0f);
                Particles.applyGravity(mote);
                break;
            }
            case 23: {
                final PointF velocity = mote.velocity;
                velocity.x = VisualRandom.range(-8.0f, 8.0f);
                velocity.y = -VisualRandom.range(32.0f, 48.0f);
                break;
            }
            case 24: {
                Particles.setPolarVelocity(mote, VisualRandom.range(0.0f, MathUtils.PI), VisualRandom.range(10.0f, 20.0f));
                break;
            }
            case 25: {
                Particles.setRandomVelocity(mote, 24.0f, 32.0f);
                Particles.applyGravity(mote);
                Particles.randomizeColor(mote);
                break;
            }
            case 26: {
                Particles.setRandomSquareVelocity(5.0f, mote);
                break;
            }
            case 27: {
                Particles.setRandomVelocity(mote, 16.0f, 32.0f);
                break;
            }
            default: {
                Particles.setRandomVelocity(mote, 16.0f, 32.0f);
                // Sets a random velocity and a color from VisualRandom.nextInt with bound
                // 16777216.
                mote.setColor(VisualRandom.nextInt(16777216));
                break;
            }
        }
    }
}
