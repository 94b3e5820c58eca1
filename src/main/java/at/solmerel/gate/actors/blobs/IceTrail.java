/*
 * Fading blob that emits burst particles and hands each active cell to the shared cell effect
 * built with 5 and itself.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

import unnamed.CellEffect;

public class IceTrail extends Fading {
    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.bloomBurst, 0.2F, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        forEachActiveCell(cells, new CellEffect(5, this));
    }
}
