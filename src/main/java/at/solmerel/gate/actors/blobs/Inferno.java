/*
 * Drifting blob that scans its bounds each turn, widened by one cell. In each cell it occupies, it
 * clears Fire, Freezing and FrostFire, then burns the cell and destroys flammable terrain. Where
 * Blizzard is present, the blizzard and the inferno cancel each other instead. Empty flammable
 * cells beside the inferno are seeded with Fire of volume 4, so the blaze spreads outward.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Rect;

public class Inferno extends Drifting {

    /**
     * Clears the cell in whichever blob of that type exists on the level; does nothing when the
     * level has no such blob.
     */
    public static void clearBlob( int cell, Class type ) {
        Blob b = Run.instance.level.blobs.get(type);
        if (b != null) b.clearCell(cell);
    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(121, true), 0.45f, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        Level level = Run.instance.level;
        int cx = level.width;
        int cy = level.height;

        Rect r = getBounds();
        // Rows and columns run from one before top/left up to bottom/right inclusive, clamped to
        // the level. With left 0, the column loop still starts at 0.
        for (int i = Math.max(0, r.top - 1); i <= Math.min(cy - 1, r.bottom); i++) {
            for (int j = Math.max(0, r.left - 1); j <= Math.min(cx - 1, r.right); j++) {
                int nowPos = i * cx + j;

                if (cellVolume(nowPos) > 0) {
                    clearBlob(nowPos, Fire.class);
                    clearBlob(nowPos, Freezing.class);
                    clearBlob(nowPos, FrostFire.class);

                    // Blizzard and inferno cancel out: both are cleared here, and the cell is not
                    // burned.
                    if (Blob.volumeOfType(nowPos, Blizzard.class) > 0) {
                        clearBlob(nowPos, Blizzard.class);
                        clearCell(nowPos);
                    } else {
                        Flames.burnCell(nowPos, Fire.class, false);

                        // Flammable terrain is destroyed, reset and redrawn, and visionDirty is
                        // raised because the tile changed.
                        if (level.flamable[nowPos]) {
                            level.destroy(nowPos);
                            Level.set(nowPos, level.map[nowPos]);
                            GameScene.updateMap(nowPos);
                            visionDirty = true;
                        }
                    }

                } else if (level.flamable[nowPos]
                        && Blob.volumeOfType(nowPos, Fire.class) == 0) {

                    // Only the four orthogonal neighbours count. The j and i tests stop the index
                    // from wrapping to the other edge of a row or leaving the map.
                    if ((j > 0 && cellVolume(nowPos - 1) > 0) ||
                            (j + 1 < cx && cellVolume(nowPos + 1) > 0) ||
                            (i > 0 && cellVolume(nowPos - cx) > 0) ||
                            (i + 1 < cy && cellVolume(nowPos + cx) > 0)) {

                        GameScene.add(
                                Blob.seed(nowPos, 4, Fire.class));
                    }

                }
            }
        }
    }

}
