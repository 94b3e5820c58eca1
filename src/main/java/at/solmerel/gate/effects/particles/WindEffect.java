/*
 * Curves and spawn hook for wind motes. The default hook picks a random magnitude and sends the
 * mote along the shared WindParticle.windAngle at five times that magnitude. It also moves the
 * mote back by half its path. Curve variants 4 and 5 turn that magnitude into width and alpha.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;

public final class WindEffect implements Recipe.Curve, Recipe.Hook
{
    public final int variant;
    
    public WindEffect(final int variant) {
        this.variant = variant;
    }
    
    @Override
    public final float evaluate(final float a, final Mote mote) {
        switch (this.variant) {
            case 0: {
                return Particles.triangleWave(a);
            }
            case 2: {
                return Math.min(a, 1.0f - a) * 0.6f;
            }
            case 3: {
                return 1.0f;
            }
            case 4: {
                return mote.magnitude;
            }
            default: {
                // Tent over progress scaled by magnitude; magnitude 2.5 at a = 0.5 gives 0.5 * 2.5
                // * 0.2 = 0.25.
                return Math.min(a, 1.0f - a) * mote.magnitude * 0.2f;
            }
        }
    }
    
    @Override
    public final void onSpawn(final Mote mote, final int n) {
        switch (this.variant) {
            case 1: {
                Particles.setRandomVelocity(mote, 24.0f, 32.0f);
                Particles.applyGravity(mote);
                break;
            }
            default: {
                // the shared wind direction drifts a little with every spawned mote
                WindParticle.windAngle += VisualRandom.range(-0.1f, 0.1f);
                final float magnitude = VisualRandom.nextFloat() * 3.0f;
                mote.magnitude = magnitude;
                // Speed is five times the magnitude, so magnitude 2 moves at 10; with lifeSpan 1.5
                // the mote then starts 7.5 units back along the wind.
                final float speed = magnitude * 5.0f;
                final PointF velocity = mote.velocity;
                final float vx = (float) Math.cos(WindParticle.windAngle) * speed;
                final float vy = (float) Math.sin(WindParticle.windAngle) * speed;
                velocity.x = vx;
                velocity.y = vy;
                // start half a lifetime upwind so the mote crosses its spawn point
                mote.posX -= vx * mote.lifeSpan / 2.0f;
                mote.posY -= vy * mote.lifeSpan / 2.0f;
                break;
            }
        }
    }
}
