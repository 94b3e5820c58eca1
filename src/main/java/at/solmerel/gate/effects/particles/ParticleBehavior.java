/*
 * Numbered table of particle behaviors, where one object serves both as a Recipe curve and as a
 * spawn hook and its variant picks the branch in each. The variants with their own case in
 * evaluate and in onSpawn never overlap, so a variant handled in one method always takes the
 * default of the other. Curves map the progress value a Recipe passes in to a size or alpha, some
 * scaled by the mote's magnitude. Hooks set starting velocity, spin, angle, color or phase through
 * Particles helpers and VisualRandom.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.utils.ColorMath;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class ParticleBehavior implements Recipe.Hook, Recipe.Curve
{
    public final int variant;
    
    public ParticleBehavior(final int variant) {
        this.variant = variant;
    }
    
    @Override
    public final float evaluate(final float n, final Mote mote) {
        switch (this.variant) {
            case 2: {
                // Gives 0 at n = 1 and rises until (1 - n) * lifeSpan reaches 0.15, then stays at
                // 1; lifeSpan 0.6 at n 0.9 gives 0.1 * 0.6 / 0.15 = 0.4.
                return Math.min(1.0f, (1.0f - n) * mote.lifeSpan / 0.15f);
            }
            case 4: {
                return mote.magnitude * n;
            }
            case 6: {
                return mote.magnitude * n;
            }
            case 8: {
                return n * 4.0f;
            }
            case 10: {
                return n * 8.0f;
            }
            case 11: {
                // Tent that peaks at 8 when n = 0.5 and is 0 at both ends; n = 0.25 gives (1 -
                // 0.5) * 8 = 4.
                return (1.0f - Math.abs(n * 2.0f - 1.0f)) * 8.0f;
            }
            case 13: {
                return Particles.triangleWave(n);
            }
            case 16: {
                return Particles.triangleWave(n);
            }
            case 18: {
                return Particles.triangleWave(n);
            }
            case 20: {
                return (1.0f - n) * 4.0f;
            }
            case 21: {
                return 32.0f - n * 16.0f;
            }
            case 23: {
                return Math.min(n, 1.0f - n);
            }
            case 25: {
                // Piecewise: n / 2 climbs to 0.4 at n = 0.8, then 2 - 2n falls from 0.4 to 0 at n
                // = 1, so the two pieces meet without a jump.
                if (n > 0.8f) {
                    return 2.0f - n * 2.0f;
                }
                return n * 0.5f;
            }
            default: {
                // Peaks at 0.75 when n = 0.5.
                return Math.min(n, 1.0f - n) * 1.5f;
            }
        }
    }
    
    @Override
    public final void onSpawn(final Mote mote, final int n) {
        switch (this.variant) {
            case 0: {
                // Moves the spawn point 4 units toward negative y and leaves velocity at what the
                // Recipe set.
                mote.posY -= 4.0f;
                break;
            }
            case 1: {
                mote.spin = VisualRandom.range(-360.0f, 360.0f);
                break;
            }
            case 3: {
                final PointF velocity = mote.velocity;
                velocity.x = VisualRandom.range(-8.0f, 8.0f);
                velocity.y = -20.0f;
                // This magnitude is the factor that evaluate variants 4 and 6 multiply by n.
                mote.magnitude = VisualRandom.range(2.0f, 3.0f);
                break;
            }
            case 5: {
                Particles.glowFactory.onSpawn(mote, n);
                mote.setColor(ColorMath.blend(VisualRandom.nextFloat(), 17408, 8965188));
                break;
            }
            case 7: {
                Particles.glowFactory.onSpawn(mote, n);
                final Level level = Run.instance.level;
                // When no level is loaded it uses the same two colors as variant 5.
                mote.setColor(ColorMath.blend(VisualRandom.nextFloat(), (level != null) ? level.color1 : 17408, (level != null) ? level.color2 : 8965188));
                break;
            }
            case 9:
            case 12: {
                mote.angle = VisualRandom.range(-30.0f, 30.0f);
                break;
            }
            case 14: {
                // The angle is drawn from PI to 2 PI, half a turn, with a speed of 32 to 64.
                Particles.setPolarVelocity(mote, VisualRandom.range(MathUtils.PI, MathUtils.PI2), VisualRandom.range(32.0f, 64.0f));
                break;
            }
            case 15: {
                Particles.setRandomSquareVelocity(5.0f, mote);
                break;
            }
            case 17: {
                Particles.setRandomVelocity(mote, 16.0f, 32.0f);
                Particles.applyGravity(mote);
                break;
            }
            case 19: {
                final PointF velocity = mote.velocity;
                velocity.x = VisualRandom.range(-8.0f, 8.0f);
                velocity.y = -VisualRandom.range(32.0f, 48.0f);
                break;
            }
            case 22: {
                mote.angle = VisualRandom.range(-30.0f, 30.0f);
                mote.setColor(ColorMath.blend(VisualRandom.nextFloat(), 4473924, 7829350));
                break;
            }
            case 24: {
                final PointF velocity = mote.velocity;
                velocity.x = 0.0f;
                velocity.y = -6.0f;
                mote.phase = VisualRandom.nextFloat() * 1.2f;
                break;
            }
            case 26: {
                Particles.setRandomVelocity(mote, 16.0f, 32.0f);
                break;
            }
            case 27: {
                final PointF velocity = mote.velocity;
                velocity.x = VisualRandom.range(-4.0f, 4.0f);
                velocity.y = VisualRandom.range(-8.0f, 8.0f);
                break;
            }
            default: {
                // Any variant without its own case here, including every variant that evaluate
                // handles, spawns moving straight along y at 5 to 8, with gravity applied.
                final float speed = VisualRandom.range(5.0f, 8.0f);
                mote.velocity.x = 0.0f;
                mote.velocity.y = speed;
                Particles.applyGravity(mote);
                break;
            }
        }
    }
}
