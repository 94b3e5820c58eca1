/*
 * Blob with no per-turn cell effect whose spread returns the input array unchanged, so spreading
 * leaves its volumes where they are; it supplies a description text.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;

public class FreshMasonry extends Blob {

    @Override
    public final void affectCells(int[] cells) {
    }

    @Override
    public final String describe() {
        return Messages.get(WorldRule.class,  "masonry_desc" );
    }

    @Override
    public final int[] spread(int[] cell ) {
        return cell;
    }

}
