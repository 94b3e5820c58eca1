/*
 * A drifting blob that applies a cell effect to each active cell, plus a static helper that wipes
 * any blob type from one cell.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

import unnamed.CellEffect;

public class Blizzard extends Drifting {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(124, true), 0.45f, 0);
    }

    @Override
    public final void affectCells(int[] cellsToAffect) {
        forEachActiveCell(cellsToAffect, new CellEffect(0, this));
    }

    /**
     * Removes the whole amount of that type in the cell and fires its clear hook; does nothing
     * when the level has no blob of that type.
     */
    public static void clearAt(int cell, Class<? extends Blob> type) {
        Blob blob = Run.instance.level.blobs.get(type);
        if (blob != null) {
            blob.clearCell(cell);
        }
    }
}
