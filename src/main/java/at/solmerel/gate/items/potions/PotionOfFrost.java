/*
 * Harmful potion whose shatter seeds Freezing around the cell: 6, 10 or 15 per cell for grades 0
 * to 2.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.blobs.Freezing;

public class PotionOfFrost extends Draught {

    { harmful=true; }

    @Override
    public final boolean affectCell(int cell){

        int amount= Math.round(10*gradeDurationMultiplier());
        spreadBlobAround(cell,amount, Freezing.class);
        return true;
    }
}
