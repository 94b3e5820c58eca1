/*
 * Base for area effects stored as one amount per map cell, indexed y * width + x, and advanced
 * once per turn by act. Each turn a subclass's spread builds a new array from the old one; the
 * total volume and a bounding box are recomputed from it, and affectCells runs against the
 * pre-spread amounts. Amounts seeded while that update runs are queued and applied afterwards.
 * Static helpers find or create the single blob of a type in level.blobs and add amounts to it.
 * Only the filled span of cells is saved and restored.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Rect;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import unnamed.BlobFactory;
import unnamed.CellEffectWithState;

public abstract class Blob extends Actor {

    /**
     * Bounding box of filled cells, with max exclusive; it is treated as empty, and rebuilt on
     * demand, whenever maxX <= minX or maxY <= minY.
     */
    public int minX, minY, maxX, maxY;

    /**
     * Grown lazily to level.length before each write, so it can start shorter than the map.
     */
    public volatile int[] cells = new int[0];

    /**
     * Running sum of all cell amounts, kept in step by every method that changes cells.
     */
    public int volume = 0;

    /**
     * True only inside act's spread and affect phase; while set, seeding goes to pending instead
     * of changing the arrays being worked on.
     */
    public boolean updating = false;
    public final ArrayDeque<int[]> pending = new ArrayDeque<>();

    /**
     * Set by subclasses when the map changed; act consumes it once per turn and refreshes vision.
     */
    public boolean visionDirty = false;

    {
        priority = -10;
    }

    public BlobEmitter emitter = null;

    public void emitEffects(BlobEmitter emitter) {

    }

    public float spreadRate(final int cell) {
        return 1.0f;
    }

    @Override
    public final boolean act() {
        // An empty blob collapses its box so the next seed starts a fresh one, then just waits a
        // turn.
        if (volume <= 0) {
            this.maxX = minX;
            this.addDelay(1.0f);
            return true;
        }

        if (this.maxX <= this.minX || this.maxY <= this.minY) {
            this.refreshBounds();
        }
        final Run game = Run.instance;
        final Level level = game.level;
        final int cellCount = level.length;
        // The level may be larger than the array, for example right after creation, so it is
        // padded with zeros first.
        if (this.cells.length != cellCount) {
            this.cells = Arrays.copyOf(this.cells, cellCount);
        }
        final int[] source = this.cells;
        this.updating = true;
        try {
            // While volume stays positive the box is only widened here, never shrunk; it collapses
            // only once volume reaches zero.
            final int[] destination = spread(source);
            final int w = level.width;
            int newVolume = 0;
            for (int i = 0; i < destination.length; i++) {
                final int cellVolume = destination[i];
                if (cellVolume > 0) {
                    newVolume += cellVolume;
                    this.expandBounds(i, w);
                }
            }
            this.volume = newVolume;
            this.cells = destination;
            // Gets the old array on purpose, so effects hit cells that held volume at the start of
            // the turn; a cell that drops from 1 to 0 still takes effect once.
            this.affectCells(source);
        } finally {
            // Resetting in finally keeps a failed update from leaving later seeds queued forever.
            this.updating = false;
        }

        // amounts seeded while the update ran are added only now
        while (!this.pending.isEmpty()) {
            final int[] deferred = this.pending.poll();
            final Level lv = game.level;
            final int cell = deferred[0];
            final int amount = deferred[1];
            final int cc = lv.length;
            // The size is checked again here because seeding code may have run against a different
            // level length.
            if (this.cells.length != cc) {
                this.cells = Arrays.copyOf(this.cells, cc);
            }
            this.cells[cell] += amount;
            this.volume += amount;
            this.expandBounds(cell, lv.width);
            this.onCellAdded(cell);
        }
        if (this.visionDirty) {
            this.visionDirty = false;
            Gate.refreshVision();
        }

        this.addDelay(1.0f);
        return true;
    }

    /**
     * The default keeps every amount as it is; returning a copy keeps the new array distinct from
     * the source that affectCells receives.
     */
    public int[] spread(final int[] source) {
        return source.clone();
    }

    public void updateSolidMap(Level level) {

    }

    public void onCellCleared(int cell) {

    }

    public void onCellAdded(int cell) {

    }

    /**
     * Default effect: the helper is built with the same array it iterates, and runs on each filled
     * cell inside the box.
     */
    public void affectCells(final int[] cellsToAffect) {
        this.forEachActiveCell(cellsToAffect, new CellEffectWithState(0, this, cellsToAffect));
    }

    public void affectChar(int cell, Char target) {

    }

    /**
     * Out-of-range or already empty cells are ignored, and the hook fires only when an amount was
     * really removed.
     */
    public final void clearCell(final int cell) {
        final int[] c = this.cells;
        if (cell >= 0 && cell < c.length) {
            final int old = c[cell];
            if (old > 0) {
                this.volume -= old;
                c[cell] = 0;
                this.onCellCleared(cell);
            }
        }
    }

    /**
     * Any index outside the array reads as 0, for example -1 or an index past a shorter array.
     */
    public final int cellVolume(final int cell) {
        final int[] c = this.cells;
        return cell >= 0 && cell < c.length ? c[cell] : 0;
    }

    /**
     * Example with width 10 and index 23: x = 3, y = 2; an empty box becomes [3,4) by [2,3), while
     * a valid box only widens to include it.
     */
    public final void expandBounds(final int index, final int width) {
        final int nx = index % width;
        final int ny = index / width;
        final int maxXValue = this.maxX;
        final int minXValue = this.minX;
        if (maxXValue > minXValue && this.maxY > this.minY) {
            this.minX = Math.min(minXValue, nx);
            this.minY = Math.min(this.minY, ny);
            this.maxX = Math.max(this.maxX, nx + 1);
            this.maxY = Math.max(this.maxY, ny + 1);
        } else {
            this.minX = nx;
            this.minY = ny;
            this.maxX = nx + 1;
            this.maxY = ny + 1;
        }
    }

    /**
     * Collapsing maxX first makes the next expandBounds call start a new box, which is then grown
     * from every filled cell.
     */
    public final void refreshBounds() {
        this.maxX = this.minX;
        final int w = Run.instance.level.width;
        final int[] current = this.cells;
        for (int i = 0; i < current.length; i++) {
            if (current[i] > 0) {
                this.expandBounds(i, w);
            }
        }
    }

    /**
     * Returns null unless the occupant is alive and not immune to this blob's concrete class.
     */
    public final Char findCharAt(final int cell) {
        final Char resolved = Turns.occupancy.getAt(cell);
        return resolved != null && resolved.isAlive() && !resolved.isImmune(this.getClass()) ? resolved : null;
    }

    public final Rect getBounds() {
        // After a restore the box is empty while volume is positive, so it is rebuilt here when a
        // level exists; each call returns a new Rect.
        if (this.volume > 0 && (this.maxX <= this.minX || this.maxY <= this.minY) && Run.instance.level != null) {
            this.refreshBounds();
        }
        return new Rect(this.minX, this.minY, this.maxX, this.maxY);
    }

    /**
     * The box is clipped to the map, and the length check lets a source array shorter than the map
     * be passed; the action receives the cell index.
     */
    public final void forEachActiveCell(final int[] source, final IntConsumer action) {
        final int w = Run.instance.level.width;
        final int startY = Math.max(0, this.minY);
        final int endY = Math.min(this.maxY, Run.instance.level.height);
        final int startX = Math.max(0, this.minX);
        final int endX = Math.min(this.maxX, w);
        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < endX; x++) {
                final int cell = y * w + x;
                if (cell < source.length && source[cell] > 0) {
                    action.accept(cell);
                }
            }
        }
    }

    public String describe() {
        return Messages.get(this, "desc");
    }

    @Override
    public void storeInBundle(final Bundle bundle) {
        super.storeInBundle(bundle);
        // Example: a 100-cell array filled only at 10 to 14 stores cells = 100, first = 10 and a
        // five-int slice.
        if (this.volume > 0) {
            // only the span from the first to the last filled cell is stored
            final int[] array = this.cells;
            int first = -1;
            int last = -1;
            for (int i = 0; i < array.length; i++) {
                if (array[i] > 0) {
                    if (first < 0) {
                        first = i;
                    }
                    last = i;
                }
            }
            // Volume can be positive while no cell is, for example after a negative seed, and then
            // no cell data is written.
            if (first < 0) {
                return;
            }
            bundle.putAt(array.length, "cells");
            bundle.putAt(first, "first");
            final int upper = last + 1;
            bundle.putInts("slice", Arrays.copyOfRange(array, first, upper));
        }
    }

    @Override
    public void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);
        if (!bundle.containsKey("slice")) {
            return;
        }
        final int[] sl = bundle.getInts("slice");
        // The length covers both the stored array size and the slice end, so the copy cannot
        // overrun.
        final int len = Math.max(bundle.getInt("cells"), bundle.getInt("first") + sl.length);
        final int[] restored = new int[len];
        System.arraycopy(sl, 0, restored, bundle.getInt("first"), sl.length);
        int v = 0;
        for (int i = 0; i < len; i++) {
            // Negative amounts are not counted, so the restored volume is the sum of positive
            // cells only.
            v += Math.max(0, restored[i]);
        }
        this.cells = restored;
        this.volume = v;
        // Marks the box empty so getBounds or the next act rebuilds it from the restored cells.
        this.maxX = this.minX;
    }

    /**
     * Subtracts one per cell with a floor of zero, for example {3, 1, 0} becomes {2, 0, 0}.
     */
    public static int[] decrementCells(final int[] source) {
        final int cl = source.length;
        final int[] out = new int[cl];
        for (int i = 0; i < cl; i++) {
            out[i] = Math.max(0, source[i] - 1);
        }
        return out;
    }

    public static <T extends Blob> T seed(final int cell, final int amount, final Class<T> type) {
        return type.cast(seedOnLevel(cell, amount, type, Run.instance.level));
    }

    /**
     * Reuses the level's blob of this type or creates and registers one, so there is at most one
     * instance per type in the map. The cell must lie inside the level, and the amount is not
     * checked.
     */
    public static Blob seedOnLevel(final int cell, final int amount, final Class<? extends Blob> type, final Level level) {
        final BlobFactory factory = new BlobFactory(0, type);
        Blob b = type.cast(level.blobs.get(type));
        if (b == null) {
            b = (Blob) factory.get();
            level.blobs.put(type, b);
        }
        // During that blob's own update the amount is queued and applied by act once spreading and
        // effects have finished.
        if (b.updating) {
            b.pending.add(new int[]{cell, amount});
            return b;
        }
        final int count = level.length;
        if (b.cells.length != count) {
            b.cells = Arrays.copyOf(b.cells, count);
        }
        b.cells[cell] += amount;
        b.volume += amount;
        b.expandBounds(cell, level.width);
        b.onCellAdded(cell);
        return b;
    }

    /**
     * Same as seedOnLevel, but always on the current level, building a missing instance from the
     * supplier instead of the factory.
     */
    public static Blob seedWithSupplier(final int cell, final int amount, final Class<? extends Blob> type, final Supplier<? extends Blob> supplier) {
        final Run game = Run.instance;
        final Level level = game.level;
        Blob b = type.cast(level.blobs.get(type));
        if (b == null) {
            b = supplier.get();
            level.blobs.put(type, b);
        }
        if (b.updating) {
            b.pending.add(new int[]{cell, amount});
            return b;
        }
        final int count = level.length;
        if (b.cells.length != count) {
            b.cells = Arrays.copyOf(b.cells, count);
        }
        b.cells[cell] += amount;
        b.volume += amount;
        b.expandBounds(cell, level.width);
        b.onCellAdded(cell);
        return b;
    }

    public static int volumeOfType(final int cell, final Class<? extends Blob> type) {
        final Level level = Run.instance.level;
        final Blob b = level.blobs.get(type);
        // Zero when no blob of the type exists or it is empty.
        return b != null && b.volume > 0 ? b.cellVolume(cell) : 0;
    }

    /**
     * Removes at most what the cell holds, so taking 5 from a cell holding 3 leaves 0 and lowers
     * volume by 3; non-positive amounts are ignored, and no hook fires.
     */
    public final void reduceCell(final int cell, final int amount) {
        final int[] c = this.cells;
        if (cell >= 0 && cell < c.length && amount > 0) {
            final int removed = Math.min(amount, c[cell]);
            c[cell] -= removed;
            this.volume -= removed;
        }
    }

    @Override
    public final void onScheduled() {

    }

}
