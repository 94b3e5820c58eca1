/*
 * Base for blobs that lose one unit per cell each turn and never move.
 */
package at.solmerel.gate.actors.blobs;

public abstract class Fading extends Blob {

    @Override
    public int[] spread(int[] cells) {
        // A cell seeded with 3 holds 2, then 1, then is gone after three updates.
        return decrementCells(cells);
    }
}
