/*
 * The warm variant of flames: it burns rather than freezes, and is put out by Freezing.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

public class Fire extends Flames {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.warmSpark, 0.03f, 0);
    }

    @Override
    public final boolean usesFrost() {
        // False makes burnCell apply Burning and burn item heaps instead of freezing them.
        return false;
    }

    @Override
    public final Class<? extends Blob> getCounterClass() {
        // Burning cells that also hold Freezing clear that Freezing instead of burning on.
        return Freezing.class;
    }
}
