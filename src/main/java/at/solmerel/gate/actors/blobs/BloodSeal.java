/*
 * A fading blob that shows a dust emitter and applies a cell effect to each cell active at the
 * start of the turn.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

import unnamed.CellEffect;

public class BloodSeal extends Fading {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.dustCloud, 0.3f, 0);
    }

    @Override
    public final void affectCells(int[] cellsToAffect) {
        forEachActiveCell(cellsToAffect, new CellEffect(1, this));
    }
}
