/*
 * Fading blob that makes fogged cells block line of sight and keeps the level's losBlocking map in
 * step as it moves. Each turn it rechecks its bounds plus a one-cell margin. The cell add and
 * clear hooks recheck single cells, so changes outside the turn are caught too.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Vision;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.utils.Rect;

public class ThickFog extends Fading {

    {
        priority = 1;
    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(79, false), 0.15f, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        Rect area = getBounds();
        Level level = Run.instance.level;
        // The margin lets cells the fog has just left be cleared back to their terrain's own
        // blocking state.
        for (int i = Math.max(0, area.top - 1); i <= Math.min(level.height - 1, area.bottom); i++) {
            for (int j = Math.max(0, area.left - 1); j <= Math.min(level.width - 1, area.right); j++) {
                updateVisibility(level, j + i * level.width);
            }
        }
        visionDirty = true;
    }

    public final void updateVisibility(Level level, int pos) {
        boolean foggy = cellVolume(pos) > 0;
        if (!foggy) {
            // terrain that blocks vision on its own
            foggy = (Terrain.tileFlags[level.map[pos]] & 0x20) != 0;
        }

        // Writes only real changes, and each change increments Vision.shadowDepth.
        if (level.losBlocking[pos] != foggy) {
            level.losBlocking[pos] = foggy;
            Vision.shadowDepth++;
        }
    }

    @Override
    public final void  updateSolidMap(Level level ) {
        // Unlike updateVisibility, this only sets cells to blocking and never clears them.
        for (int i = 0; i < level.length;i++){
            if (cellVolume(i) > 0) {
                level.losBlocking[i] = true;
            }
        }
    }

    @Override
    public final void onCellCleared(int cell) {
        updateVisibility(Run.instance.level, cell);
    }

    @Override
    public final void onCellAdded(int cell) {
        updateVisibility(Run.instance.level, cell);
    }

}
