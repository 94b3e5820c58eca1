/*
 * A still blob whose only behaviour shown here is the particle emitter it starts.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

public class Alchemy extends Still {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(127, false), 0.45f, 0);
    }
}
