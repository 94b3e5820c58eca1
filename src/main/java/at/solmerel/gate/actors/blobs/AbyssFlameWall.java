/*
 * A fading blob that applies a wall effect to its active cells and makes every cell holding it
 * solid. After each update it recomputes the solid flag over its bounding box plus one ring, so
 * cells that faded to zero lose the flag again unless their terrain sets it. Seeding or clearing a
 * single cell updates that cell's flag at once through the add and clear hooks.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.utils.Rect;

import unnamed.WallCellEffect;

public class AbyssFlameWall extends Fading {

    {
        priority = 1;
    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.coolSpark, 0.03f, 0);
    }

    @Override
    public final void affectCells(int[] cellsToAffect) {
        // Runs on cells that held volume before this turn's decrement; the cells array already
        // holds the new amounts, which the solid pass below reads.
        forEachActiveCell(cellsToAffect, new WallCellEffect());

        Rect bounds = getBounds();
        Level level = Run.instance.level;
        // The box's right and bottom edges are exclusive, so looping up to them inclusive, and
        // starting one before left and top, covers a one-cell ring around the box, clipped to the
        // map.
        for (int y = Math.max(0, bounds.top - 1); y <= Math.min(level.height - 1, bounds.bottom); y++) {
            for (int x = Math.max(0, bounds.left - 1); x <= Math.min(level.width - 1, bounds.right); x++) {
                int cell = level.width * y + x;
                updateSolidCell(level, cell);
            }
        }
    }

    public final void updateSolidCell(Level level, int cell) {
        // solid while the wall holds the cell or while the terrain's flag 2 is set
        level.solid[cell] = cellVolume(cell) > 0 || (Terrain.tileFlags[level.map[cell]] & 2) != 0;
    }

    @Override
    public final void updateSolidMap(Level level) {
        // Only ever sets flags, so cells without volume keep whatever solid value the level
        // already holds.
        for (int i = 0; i < level.length; i++) {
            if (cellVolume(i) > 0) {
                level.solid[i] = true;
            }
        }
    }

    @Override
    public final void onCellCleared(int cell) {
        updateSolidCell(Run.instance.level, cell);
    }

    @Override
    public final void onCellAdded(int cell) {
        updateSolidCell(Run.instance.level, cell);
    }
}
