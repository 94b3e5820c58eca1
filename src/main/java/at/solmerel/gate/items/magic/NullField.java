/*
 * Casts a field spell that spreads SoulField blobs over every cell a flood fill reaches from the
 * targeted cell, splitting a level-dependent total evenly between those cells. applyEffect
 * collects the reached cells from Nav.distances after calling Nav.flood. description repeats the
 * same level-to-total table so the number shown matches the cast, and getManaCost supplies the
 * cost shown in that text.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.SoulField;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.BArray;

import java.util.ArrayList;

import unnamed.Amount;

public class NullField extends DemonologistSpell {

    {
        image = 4103;
    }

    @Override
    public final void applyEffect( Sightline sightline ) {

        // Sounds play only when the target cell is visible to the player.
        if (Run.instance.level.visible[sightline.visibleTarget]){
            Sample.INSTANCE.playDefault( Assets.Sounds.shatterSound );
            Sample.INSTANCE.playDefault( Assets.Sounds.lightningSound );
        }

        ArrayList<Integer> cells = new ArrayList<>();

        Nav.flood(sightline.visibleTarget, 3, -1, BArray.not(Run.instance.level.pit));

        // Nav.flood leaves its result in the shared static Nav.distances, so this scan must follow
        // the flood directly; cells it did not reach keep Integer.MAX_VALUE.
        for (int i=0; i < Nav.distances.length; i++){
            if (Nav.distances[i] < Integer.MAX_VALUE) {

                cells.add(i);

            }
        }

        int totalstacks;
        switch (this.level) {
            case 1:
                totalstacks = 333;
                break;
            case 2:
                totalstacks = 425;
                break;
            case 0:
            default:
                totalstacks = 250;
                break;
        }

        // Integer division drops the remainder: 250 stacks over 30 cells gives 8 per cell, 240 in
        // total. If no cell was reached, the loop body never runs and the division by zero is
        // never evaluated.
        for (int cell : cells){
            GameScene.add(Blob.seedWithSupplier(cell, totalstacks / cells.size(), SoulField.class, new Amount(9)));
        }

    }

    @Override
    public final int getManaCost() {
        switch (level) {
            case 1: return 60;
            case 2: return 80;
            case 0:
            default: return 40;
        }
    }

    @Override
    public final String description() {

        int totalstacks;
        switch (this.level) {
            case 1:
                totalstacks = 333;
                break;
            case 2:
                totalstacks = 425;
                break;
            case 0:
            default:
                totalstacks = 250;
                break;
        }
        return Messages.get(this,"desc", totalstacks, getManaCost());
    }
}
