/*
 * Scores every eligible cell of value 5 with the given Weight. It then repeatedly draws a cell at
 * random in proportion to its score and grows a small patch from it through neighbouring scored
 * cells, setting the whole patch to 7. Each painted cell's score is taken out of the pool, so the
 * loop ends once no weight is left.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

final class Decor {

    private Decor() {
    }

    /** Picks weighted cells and grows small clusters of decoration around them. */
    public static void paintDecor(RegularLevel level, Weight weight) {
        int width = level.width;
        int[] terrain = level.map;
        float[] weights = new float[level.length];
        float totalWeight = 0.0F;
        // Starts past the first row; the loop bound also stops before the last row.
        int offset = width + 1;

        for (int i = offset; i < level.length - width - 1; ++i) {
            if (terrain[i] == 5) {
                int x = i % width;
                // Excluding the edge columns keeps every cell's eight neighbours on its own rows
                // and inside the array.
                if (x != 0 && x != width - 1
                        && level.heaps.get(i) == null
                        && level.plants.get(i) == null
                        && level.traps.get(i) == null
                        && level.customTiles.tileAt(i) == null) {
                    float w = weight.weigh(terrain, i, width);
                    // Negative scores clamp to 0, and a 0 score means the cell is never drawn.
                    totalWeight += weights[i] = Math.max(0.0F, w);
                }
            }
        }

        float placed = 0.0F;
        float remaining = totalWeight;

        while (placed < totalWeight && remaining > 0.0F) {
            float roll = Random.nextFloat() * remaining;
            int chosen = -1;
            // Roulette walk: subtract each positive weight until the roll goes negative. Take
            // weights 1 and 3 with remaining 4 and roll 2.5: it becomes 1.5, then -1.5, so the
            // second cell wins. chosen also tracks every positive cell, so float rounding falls
            // back to the last weighted cell.
            for (int i = 0; i < weights.length; ++i) {
                if (weights[i] > 0.0F) {
                    roll -= weights[i];
                    if (roll < 0.0F) {
                        chosen = i;
                        break;
                    }
                    chosen = i;
                }
            }
            // chosen stays -1 only when no positive weight is left.
            if (chosen < 0) {
                break;
            }
            // This is the target size of the patch.
            int size = Random.nextIntRange(2, 6);
            ArrayList<Integer> patch = new ArrayList<>();
            patch.add(chosen);
            // Breadth-first growth: each patch cell in turn offers its eight neighbours, each with
            // a 1 in 2 chance. The patch can stop short of its target size when it runs out of
            // candidates.
            for (int k = 0; k < patch.size() && patch.size() < size; ++k) {
                int[] neighbours = {
                        -width, -1, 1, width,
                        -width - 1, -width + 1, width - 1, width + 1
                };
                for (int d : neighbours) {
                    int neighbour = patch.get(k) + d;
                    // A positive weight means the neighbour is itself an eligible interior cell,
                    // so its own neighbours also stay in bounds.
                    if (weights[neighbour] > 0.0F && !patch.contains(neighbour)
                            && patch.size() < size && Random.nextInt(2) == 0) {
                        patch.add(neighbour);
                    }
                }
            }
            // Zeroing each cell's weight removes it from later draws, and remaining drops by the
            // same amount.
            for (int cell : patch) {
                terrain[cell] = 7;
                ++placed;
                remaining -= weights[cell];
                weights[cell] = 0.0F;
            }
        }
    }

    /**
     * Returns a cell's decoration score; any value of 0 or less keeps the cell out of the draw.
     */
    public interface Weight {
        float weigh(int[] terrain, int cell, int width);
    }
}
