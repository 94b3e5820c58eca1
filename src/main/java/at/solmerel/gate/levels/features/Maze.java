/*
 * Four offsets of two cells, one in each direction along the x and y axes.
 */
package at.solmerel.gate.levels.features;

public final class Maze {
    private Maze() {
    }

    public static final int[][] JUMP_OFFSETS = {
            {2, 0},
            {-2, 0},
            {0, 2},

            {0, -2}
    };
}
