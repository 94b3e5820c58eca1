/*
 * When it acts on a cell, the potion seeds paralytic gas there, its amount scaled by the grade
 * multiplier, and plays its sound when seen.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ParalyticGas;
import at.solmerel.gate.scenes.GameScene;

public class PotionOfParalyticGas extends Draught {

    { harmful=true; }

    @Override
    public final boolean affectCell(int cell){
        // Paralytic gas: 180 at grade 0, 300 at grade 1 and 450 at grade 2.
        GameScene.add(Blob.seed(cell, Math.round(300*gradeDurationMultiplier()), ParalyticGas.class));
        playSoundIfVisible(cell);
        return true;
    }
}
