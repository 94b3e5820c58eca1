/*
 * Base for fire-like blobs that burn in place, spread one ring of flammable cells per turn and
 * destroy flammable terrain when they die out. Subclasses pick frost or heat and name a counter
 * blob that cancels them cell by cell. burnCell holds the effect on whatever occupies a cell.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.FrostBurn;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Rect;

abstract class Flames extends Blob {

    @Override
    public String describe() {
        return Messages.text(this, "desc");
    }

    public abstract boolean usesFrost();

    @Override
    public final int[] spread(int[] cells) {
        final Run game = Run.instance;
        final Level level = game.level;
        final int w = level.width;
        final int h = level.height;
        final Rect b = this.getBounds();
        final int[] result = new int[level.length];
        final Class<? extends Blob> counter = this.getCounterClass();
        // Scans the box plus one ring, since the box's right and bottom edges are exclusive; new
        // fire can only appear next to burning cells.
        for (int y = Math.max(0, b.top - 1); y <= Math.min(h - 1, b.bottom); y++) {
            for (int x = Math.max(0, b.left - 1); x <= Math.min(w - 1, b.right); x++) {
                final int n = y * w + x;
                final boolean c = Blob.volumeOfType(n, counter) > 0;
                if (cells[n] > 0) {
                    // The counter's cell is cleared, while result stays 0 here, so both blobs go
                    // out in that cell. volumeOfType returned a positive value, so the counter
                    // blob exists.
                    if (c) {
                        // the counter blob in this cell is put out instead
                        final Run g = Run.instance;
                        final Level lvl = g.level;
                        lvl.blobs.get(counter).clearCell(n);
                    } else {
                        burnCell(n, this.getClass(), this.usesFrost());
                        // Each burning cell loses one unit per turn; when it reaches zero on
                        // flammable terrain, the tile is destroyed, redrawn, and vision is marked
                        // for a refresh.
                        if ((result[n] = cells[n] - 1) <= 0) {
                            if (level.flamable[n]) {
                                level.destroy(n);
                                GameScene.updateMap(n);
                                this.visionDirty = true;
                            }
                        }
                    }
                } else if (!c && level.flamable[n] && ((x > 0 && cells[n - 1] > 0) || (x + 1 < w && cells[n + 1] > 0) || (y > 0 && cells[n - w] > 0) || (y + 1 < h && cells[n + w] > 0))) {
                    result[n] = 4;
                    burnCell(n, this.getClass(), this.usesFrost());
                }
            }
        }
        return result;
    }

    public abstract Class<? extends Blob> getCounterClass();

    /**
     * Only a living occupant not immune to the given type gets the 8-turn buff; heaps and plants
     * in the cell are affected whatever the immunity.
     */
    public static void burnCell(final int n, final Class<? extends Blob> ignoredType, final boolean frost) {
        final Char ch = Turns.occupancy.getAt(n);
        if (ch != null && ch.isAlive() && !ch.isImmune(ignoredType)) {
            if (frost) {
                Buff.attachTo(ch, FrostBurn.class).left = 8.0f;
            } else {
                Buff.attachTo(ch, Burning.class).left = 8.0f;
            }
        }
        Heap heap = Run.instance.level.heaps.get(n);
        if (heap != null) {
            if (frost) {
                heap.freeze();
            } else {
                heap.burn();
            }
        }
        Plant p = Run.instance.level.plants.get(n);
        if (p != null) {
            p.wither();
        }
    }

    public Flames() {
    }
}
