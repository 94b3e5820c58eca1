/*
 * Still blob that cripples non-flying characters with amount 3 and marks its cells as ones to
 * avoid in the level's map.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;

public class Quicksand extends Still {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.dustDrift, 1.5f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        if (!ch.flying) {
            Buff.attachWithAmount(ch, Cripple.class, 3f);
        }
    }

    @Override
    public final void  updateSolidMap(Level level ) {
        // Scans the whole level rather than the bounds. Cells are only set to true here, never
        // cleared.
        for (int i = 0; i < level.length; i++){
            if (cellVolume(i) > 0) {
                level.avoid[i] = true;
            }
        }
    }
}
