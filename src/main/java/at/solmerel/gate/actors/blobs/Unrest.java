/*
 * Blob whose spread first decrements cell volumes, then runs cell effect 6 over the active cells
 * against the decremented array and returns it. Per-turn effects run cell effect 3 with the blob
 * and the cells array. Its description comes from the WorldRule messages.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;

import unnamed.CellEffect;
import unnamed.CellEffectWithState;

public class Unrest extends Blob {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.coolSpark, 0.4f, 0);
    }

    @Override
    public final String describe() {
        return Messages.get(WorldRule.class, "unrest_desc");
    }

    @Override
    public final int[] spread(int[] cell ) {
        int[] result = decrementCells(cell);
        forEachActiveCell(cell, new CellEffect(6, result));
        return result;
    }

    @Override
    public final void affectCells(int[] cells) {
        forEachActiveCell(cells, new CellEffectWithState(3, this, cells));
    }
}
