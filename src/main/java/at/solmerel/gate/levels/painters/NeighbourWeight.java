/*
 * Computes placement weights for neighbour-dependent surface features and filters which room
 * points may receive them. The single mode field picks both the scoring formula used by weigh and
 * the room test used by candidates. Modes 0 to 3 choose weight formulas, and any other value falls
 * back to counting flagged neighbours. Modes 5 and 6 choose room tests, and any other value falls
 * back to acceptsDecor. Every formula reads neighbours of the cell in a flat grid, stepping by the
 * row width.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

import java.util.ArrayList;

/**
 * Scoring rule for surface features that depend on neighbouring tiles, together with
 * the filter that picks the room points such features may be placed on.
 */
public final class NeighbourWeight implements Decor.Weight, Scatter.Allowed {
    private static final int OPEN_CORNERS = 0;
    private static final int OPEN_EDGE_PAIR = 1;
    private static final int OPEN_EDGES = 2;
    private static final int FLAT = 3;
    private static final int FEATURE_POINTS = 5;
    private static final int SPECIAL_POINTS = 6;

    /**
     * Picks both the weight formula and the candidate filter, so one instance may weigh with the
     * default formula while filtering with mode 5 or 6.
     */
    public final int mode;

    public NeighbourWeight(int mode) {
        this.mode = mode;
    }

    @Override
    public float weigh(int[] map, int cell, int width) {
        switch (mode) {
            case OPEN_CORNERS: return openCorners(map, cell, width);
            case OPEN_EDGE_PAIR: return openEdgePair(map, cell, width);
            case OPEN_EDGES: return openEdges(map, cell, width);
            case FLAT: return 0.1f;
            default: return enclosedEight(map, cell, width);
        }
    }

    @Override
    public ArrayList candidates(Room room) {
        ArrayList<Point> points = new ArrayList<>();
        for (Point point : room.toPoints()) {
            boolean allowed;
            switch (mode) {
                case FEATURE_POINTS: allowed = room.allowsFeature(point); break;
                case SPECIAL_POINTS: allowed = room.allowsSpecial(point); break;
                default: allowed = room.acceptsDecor(point); break;
            }
            if (allowed) {
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Squares the count of open orthogonal sides, so weight rises quickly. For example, 2 open
     * sides give 4/16 = 0.25 and 4 open sides give 1.0.
     */
    private static float openCorners(int[] map, int cell, int width) {
        int[] sides = {-width, -1, 1, width};
        int opened = 0;
        for (int d : sides) {
            if (map[d + cell] == 0) {
                opened++;
            }
        }
        return opened * opened / 16f;
    }

    /**
     * Adds 0.2 for each open horizontal side paired with an open vertical side. Two opposite open
     * sides alone give 0.05, and all four open sides give 0.85.
     */
    private static float openEdgePair(int[] map, int cell, int width) {
        boolean left = map[cell + 1] == 0;
        boolean right = map[cell - 1] == 0;
        boolean up = map[cell + width] == 0;
        boolean down = map[cell - width] == 0;

        float result = 0.05f;
        boolean[] pairs = new boolean[] {
                left && up, right && up,
                left && down, right && down
        };
        for (boolean pair : pairs) {
            if (pair) {
                result += 0.2f;
            }
        }
        return result;
    }

    private static float openEdges(int[] map, int cell, int width) {
        int[] sides = {-width, -1, 1, width};
        // Starts at 1 so a fully enclosed cell still scores 1/6. Four open sides give 5/6.
        int opened = 1;
        for (int d : sides) {
            if (map[d + cell] == 0) {
                opened++;
            }
        }
        return Math.min(1f, opened / 6f);
    }

    /**
     * Counts the eight neighbours that carry flag 4, so the result stays between 0 and 8/80 = 0.1.
     */
    private static float enclosedEight(int[] map, int cell, int width) {
        int[] around = {-width, -1, 1, width, -width - 1, -width + 1, width - 1, width + 1};
        int enclosed = 0;
        for (int d : around) {
            if (Terrain.hasFlag(map[d + cell], 4)) {
                enclosed++;
            }
        }
        return enclosed / 80f;
    }
}
