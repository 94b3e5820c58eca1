package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.scenes.GameScene;

public class PotionOfLiquidFlame extends Draught {

    { harmful=true; }

    @Override
    public final boolean affectCell(int cell){
        // Fire on the cell and around it: 1 on each cell at grade 0 up to 3 at grade 2.
        spreadBlobAround(cell, Math.round(2*gradeDurationMultiplier()), Fire.class);
        // Always reports an effect, so a visible shatter identifies it.
        return true;
    }
}
