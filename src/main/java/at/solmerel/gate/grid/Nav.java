/*
 * Runs breadth-first distance floods over a grid stored as a flat row-major array, using shared
 * static buffers for distances and the queue. prepare must run first for the level size: it
 * rebuilds the neighbour offset tables when the width changes and resizes the buffers when the
 * cell count changes, discarding any cached flood. flood then fills distances in 8-neighbour steps
 * from one source. It keeps its queue, so a repeated request with the same source, limit and
 * passable map resumes where it stopped instead of starting over.
 */
package at.solmerel.gate.grid;

import java.util.ArrayDeque;
import java.util.Arrays;

public class Nav {
    /**
     * Starts at -1 so the first prepare call builds the offset tables.
     */
    public static int cachedWidth = -1;

    public static int[] cardinalOffsets              = new int[4];
    public static int[] neighbourOffsets                   = new int[8];
    public static int[] neighbourOffsetsWithSelf         = new int[9];
    public static int[] cardinalOffsetsRing              = new int[4];
    public static int[] ringOffsets                    = new int[8];

    /**
     * Holds the distance in steps from the last flood's source, or Integer.MAX_VALUE for cells not
     * reached; queue[0..queueSize) lists every cell given a distance, and queueHead marks the next
     * one to expand.
     */
    public static int[] distances = new int[0];
    public static int[] queue     = new int[0];
    public static int queueHead;
    public static int queueSize;

    /**
     * Together with lastLimit and passableCopy this is the key of the cached flood; -1 with an
     * empty copy marks the cache as empty.
     */
    public static int lastSource                 = -1;
    public static int lastLimit;
    public static boolean[] passableCopy       = new boolean[0];

    public static void prepare(int width, int height) {
        if (width != cachedWidth) {
            cachedWidth           = width;
            cardinalOffsets       = new int[]{-width, -1, 1, width};
            neighbourOffsets      = new int[]{-width, -1, +1, width,
                    -width - 1, -width + 1,
                    width - 1,  width + 1};
            neighbourOffsetsWithSelf     = new int[]{-width, -1, +1, width,
                    -width - 1, -width + 1,
                    width - 1,  width + 1,
                    0};
            cardinalOffsetsRing       = new int[]{-width, +1, width, -1};
            ringOffsets             = new int[]{-width - 1, -width, -width + 1, +1,
                    width + 1, width, width - 1, -1};
            lastSource            = -1;
            passableCopy = new boolean[0];
        }
        int size = width * height;
        if (distances.length != size) {
            distances = new int[size];
            Arrays.fill(distances, Integer.MAX_VALUE);
            queue    = new int[size];
            queueSize   = 0;
            queueHead  = 0;
            lastSource = -1;
            passableCopy = new boolean[0];
        }
    }

    public static void flood(int source, int limit, int stopAt, boolean[] passable) {
        // The passable contents are compared, not just the reference, because Pathing refills the
        // same array between calls.
        boolean sameRequest = source == lastSource && limit == lastLimit &&
                Arrays.equals(passable, passableCopy);
        if (!sameRequest) {
            // Only cells recorded in the queue were ever written, so resetting those restores the
            // all-MAX state without filling the whole array.
            for (int i = 0; i < queueSize; i++)
                distances[queue[i]] = Integer.MAX_VALUE;
            queueSize  = 0;
            queueHead  = 0;
            lastSource = source;
            lastLimit  = limit;
            if (passableCopy.length != passable.length)
                passableCopy = new boolean[passable.length];
            System.arraycopy(passable, 0, passableCopy, 0, passable.length);

            // An out-of-range source leaves the queue empty, so the flood reaches nothing.
            if (source >= 0 && source < distances.length) {
                distances[source] = 0;
                queue[queueSize++] = source;
            }
        }

        boolean hasStopAt = stopAt >= 0 && stopAt < distances.length;
        // The stop cell was already reached by an earlier flood of this same request, so there is
        // nothing more to do.
        if (hasStopAt && distances[stopAt] != Integer.MAX_VALUE)
            return;

        int[] dist    = distances;
        int[] offsets = neighbourOffsets;
        int n         = dist.length;
        int lim       = lastLimit;

        while (queueHead < queueSize) {
            int cell    = queue[queueHead++];
            int current = dist[cell];
            // Cells at the limit are dequeued but not expanded, so no distance exceeds lim; for
            // example, with limit 2 the flood ends at the ring two steps out.
            if (current >= lim) continue;
            int next = current + 1;
            for (int off : offsets) {
                int n2 = cell + off;
                // In breadth-first order each cell gets its final distance the first time it is
                // reached, so it enters the queue at most once and the queue never outgrows the
                // cell count.
                if (n2 >= 0 && n2 < n && dist[n2] > next &&
                        passable[n2]) {
                    dist[n2]             = next;
                    queue[queueSize++] = n2;
                }
            }
            // Stopping early leaves unexpanded cells in the queue, which a later identical request
            // picks up.
            if (hasStopAt && dist[stopAt] != Integer.MAX_VALUE)
                return;
        }
    }

    public static void floodFrom(int source, boolean[] passable) {
        flood(source, Integer.MAX_VALUE, -1, passable);
    }

    public static void floodToward(int source, boolean[] passable, int target) {
        flood(source, Integer.MAX_VALUE, target, passable);
    }

    public static class Route extends ArrayDeque<Integer> {}
}
