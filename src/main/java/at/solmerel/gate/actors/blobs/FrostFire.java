/*
 * Flames variant that overrides three hooks: its particle effect, usesFrost returning true, and
 * Fire as its counter class.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

public class FrostFire extends Flames {
    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.cometTrail, 0.03f, 0);
    }

    @Override
    public final boolean usesFrost() {
        return true;
    }

    @Override
    public final Class getCounterClass() {
        return Fire.class;
    }
}
