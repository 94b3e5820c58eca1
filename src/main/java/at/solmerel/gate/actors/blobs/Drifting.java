/*
 * Spreads gas by local averaging inside the previous bounding box plus one ring. Solid cells never
 * hold gas, and each open cell loses one unit per turn, so a cloud thins out and fades as it
 * widens.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;

public abstract class Drifting extends Blob {

    @Override
    public final int[] spread(final int[] source) {
        final Level level = Run.instance.level;
        final int w = level.width;
        final int h = level.height;
        final int size = level.length;
        final int[] result = new int[size];
        final boolean[] s = level.solid;

        // The box's max edges are exclusive, so the inclusive ends reach one cell past it, which
        // is where gas can move into next.
        final int startX = Math.max(0, this.minX - 1);
        final int endX = Math.min(w - 1, this.maxX);
        final int startY = Math.max(0, this.minY - 1);
        final int endY = Math.min(h - 1, this.maxY);

        // each open cell takes the average of itself and its open neighbours, minus one
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                final int pos = y * w + x;
                if (s[pos]) {
                    continue;
                }
                int total = source[pos];
                int count = 1;
                // A neighbour is counted only if it lies inside the previous box; this keeps empty
                // cells outside from adding to the divisor.
                if ((x > this.minX) && (x - 1 < this.maxX)) {
                    final int left = pos - 1;
                    if (!s[left]) {
                        total += source[left];
                        count++;
                    }
                }
                if (x + 1 >= this.minX && (x + 1 < this.maxX) && ((x + 1) < w)) {
                    final int right = pos + 1;
                    if (!s[right]) {
                        total += source[right];
                        count++;
                    }
                }
                if (y > this.minY && (y - 1 < this.maxY)) {
                    final int above = pos - w;
                    if (!s[above]) {
                        total += source[above];
                        count++;
                    }
                }
                if (y + 1 >= this.minY && (y + 1 < this.maxY) && ((y + 1) < h)) {
                    final int below = pos + w;
                    if (!s[below]) {
                        total += source[below];
                        count++;
                    }
                }
                // Example: a cell with 10 and one open neighbour with 4 gives 14 / 2 - 1 = 6. The
                // guard returns 0 when the average would drop below zero, such as a total of 1
                // over 2 cells.
                result[pos] = total >= count ? total / count - 1 : 0;
            }
        }
        return result;
    }
}
