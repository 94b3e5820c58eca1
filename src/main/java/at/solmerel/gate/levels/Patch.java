/*
 * Builds a random boolean mask of about chance of the w*h cells. It fills a grid with uniform
 * noise and smooths it scale times with a 3x3 average. It orders the cells with KeyedComparator on
 * the grid and marks the first threshold of them. At scale 3 or more, each marked cell with no
 * marked orthogonal neighbour is moved, where possible, to an unmarked cell that has one, so the
 * count of marked cells stays the same.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.utils.Random;

import java.util.Arrays;

import unnamed.KeyedComparator;

public final class Patch {

    private Patch() {}

    public static boolean[] generatePatch(int w, int h, float chance, int scale) {

        boolean[] result = new boolean[w * h];
        // A zero-area patch returns the empty array at once.
        if (w * h == 0) return result;

        // chance is clamped to 0..1. For example, 10x10 at 0.35 marks 35 cells.
        int threshold = Math.round(Math.max(0, Math.min(1, chance)) * (w * h));

        float[] grid = new float[w * h];
        for (int i = 0; i < w * h; i++) {
            grid[i] = Random.nextFloat();
        }

        for (int n = 0; n < scale; n++) {
            float[] grid2 = new float[grid.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float sum = 0;
                    // Counts only in-bounds cells, so a corner averages 4 cells, an edge 6 and an
                    // interior cell 9.
                    int smoothed = 0;
                    for(int i = -1; i <= 1; i++) {
                        for(int j = -1; j <= 1; j++) {
                            if ((x + j >= 0) && (y + i >= 0) && (x + j < w) && (y + i < h)) {
                                sum += grid[x + j + (y + i) * w];
                                smoothed++;
                            }
                        }
                    }
                    grid2[x + y * w] = sum / smoothed;
                }
            }
            grid = grid2;
        }

        Integer[] ind = new Integer[w * h];
        for (int i = 0; i < w * h; i++) ind[i] = i;

        // The first threshold entries of this order become true below.
        Arrays.sort(ind, new KeyedComparator(2, grid));

        for (int i = 0; i < threshold; i++) {
            result[ind[i]] = true;
        }

        if (scale >= 3) {
            for (int i = 0; i < threshold; i++) {
                int pos = ind[i];
                // A cell with a marked neighbour stays. Otherwise it is unmarked while later cells
                // in order, past the threshold, are searched for an unmarked one next to a marked
                // cell.
                if (hasOpenNeighbour(pos, w, h, result)) continue;

                result[pos] = false;

                boolean swapped = false;
                for (int j = threshold; j < w * h; j++) {
                    int np = ind[j];
                    if (!result[np] && hasOpenNeighbour(np, w, h, result)) {
                        result[np] = true;
                        swapped = true;
                        break;
                    }
                }

                // If a replacement was marked, pos stays false. If none was found, pos is marked
                // again.
                result[pos] = !swapped;
            }
        }

        return result;
    }

    public static boolean hasOpenNeighbour(int pos, int w, int h, boolean[] arr) {
        // For w 5 and pos 7, x is 2 and y is 1. Each of the four checks guards its own edge.
        int x = pos % w;
        int y = pos / w;

        return (x > 0 && arr[pos - 1]) ||
                (x < w - 1 && arr[pos + 1]) ||
                (y > 0 && arr[pos - w]) ||
                (y < h - 1 && arr[pos + w]);
    }

}
