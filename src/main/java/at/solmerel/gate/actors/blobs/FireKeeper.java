/*
 * A fading blob whose only behaviour is applying a cell effect to each cell active at the start of
 * the turn.
 */
package at.solmerel.gate.actors.blobs;

import unnamed.CellEffect;

public class FireKeeper extends Fading {

    @Override
    public final void affectCells(int[] cellsToAffect) {
        forEachActiveCell(cellsToAffect, new CellEffect(2, this));
    }
}
