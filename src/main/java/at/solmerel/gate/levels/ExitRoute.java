/*
 * Answers reachability questions on a level's cell grid and carves a short route where two cells
 * are cut off. secretMask gathers every cell the level's secrets name, and isPassable combines
 * that mask with the optional hair mask and the tile flags to decide where a route may go.
 * floodReachable spreads over such cells in eight directions, while carvePath runs a weighted
 * search that may also cross carvable tiles and rewrites them. ensureConnected chains a flood, a
 * carve, FlagMap.refreshFlags and a second flood.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.secrets.GateSecrets;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.PriorityQueue;

import unnamed.IndexComparator;

/**
 * Reachability checks between cells of a level, and carving a short path where two cells
 * are not yet connected.
 */
final class ExitRoute {

    private ExitRoute() {}

    /**
     * True when a neighbour of cell is marked, or when a neighbour that is a passable secret cell
     * has a marked neighbour of its own, so the check reaches two steps only through such cells.
     */
    public static boolean isNearMarked(RegularLevel L, boolean[] marked, int cell) {
        boolean[] avoid = secretMask(L);
        for (int n : neighbors(L, cell)) {
            if (marked[n]) return true;
            if (avoid[n] && L.passable[n]) for (int n2 : neighbors(L, n)) {
                if (marked[n2]) return true;
            }
        }
        return false;
    }

    /** Tile a cell is carved into on a path, or -1 if it can't be carved. */
    public static int tileCost(RegularLevel L, int cell) {
        switch (L.map[cell]) {
            case 0:
            case 3:
            case 23:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                return 5;
            case 1:
                // Locked secret cells are never carved, even though their tile is carvable.
                return L.secrets.locks.contains(cell) ? -1 : 5;
            case 13:
                // In volcano biomes tile 13 always becomes 28; elsewhere only marked cells
                // qualify, and they stay 13.
                if (GateBiome.current().isVolcano()) return 28;
                return L.marked[cell] ? 13 : -1;
            default:
                return -1;
        }
    }

    /**
     * True when the open cells among p's eight neighbours form at most one group, with zero open
     * cells counting as one. Diagonal offsets link, so open N and E with NE closed make one group,
     * while N and S alone make two.
     */
    public static boolean isSingleRegion(Level L, int p) {
        boolean[] blocked = secretMask(L);
        boolean[] hair = L.featureCells();

        int[] ring = {-L.width, -L.width + 1, 1, L.width + 1, L.width, L.width - 1, -1, -L.width - 1};
        boolean[] open = new boolean[8];
        for (int i = 0; i < 8; i++) {
            int n = p + ring[i];
            // A neighbour is open only if it is in range, lies in an adjacent column so the offset
            // did not wrap a row, and is passable.
            open[i] = n >= 0 && n < L.length && Math.abs(n % L.width - p % L.width) <= 1
                    && isPassable(L, n, hair, blocked);
        }

        int[] region = new int[8];
        int regions = 0;
        for (int i = 0; i < 8; i++) {
            if (!open[i] || region[i] != 0) continue;
            regions++;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            region[i] = regions;
            queue.add(i);
            while (!queue.isEmpty()) {
                int a = queue.poll();
                for (int b = 0; b < 8; b++) {
                    if (!open[b] || region[b] != 0) continue;
                    // Shifting an offset by 1 before floorMod and floorDiv gives its column 0..2
                    // and row -1..1 around p. For example, -width-1 gives column 0 and row -1. The
                    // -1 and +1 around the terms cancel, and two neighbours join when both
                    // differences are at most 1.
                    int dx = Math.abs(Math.floorMod(ring[a] + 1, L.width) - 1
                            - Math.floorMod(ring[b] + 1, L.width) + 1);
                    int dy = Math.abs(Math.floorDiv(ring[a] + 1, L.width)
                            - Math.floorDiv(ring[b] + 1, L.width));
                    if (dx <= 1 && dy <= 1) {
                        region[b] = regions;
                        queue.add(b);
                    }
                }
            }
        }

        return regions <= 1;
    }

    /**
     * Keys and values are both marked wherever they hold cells, and indexes outside the level are
     * skipped.
     */
    public static boolean[] secretMask(Level L) {
        boolean[] mask = new boolean[L.length];
        GateSecrets s = L.secrets;

        markAll(mask, s.riddles.keySet());
        markAll(mask, s.riddles.values());
        markAll(mask, s.riddleKinds.keySet());
        markAll(mask, s.locks);
        markAll(mask, s.linkedSwitches.keySet());
        for (int[] line : s.linkedSwitches.values())
            for (int c : line) if (c >= 0 && c < mask.length) mask[c] = true;
        for (int[] span : s.bridges)
            for (int c : span) if (c >= 0 && c < mask.length) mask[c] = true;
        markAll(mask, s.altars);
        markAll(mask, s.caches);
        markAll(mask, s.seals.keySet());
        markAll(mask, s.mechanisms.keySet());
        markAll(mask, s.triggers);
        markAll(mask, s.pendingMessages.keySet());
        markAll(mask, s.inscriptions.keySet());

        return mask;
    }

    public static void markAll(boolean[] mask, Collection<Integer> cells) {
        for (int c : cells) if (c >= 0 && c < mask.length) mask[c] = true;
    }

    /**
     * The start cell is marked without the isPassable test. A start of 0 or less, or one at or
     * past the end, yields an all-false array.
     */
    public static boolean[] floodReachable(Level L, int from, boolean[] hair) {

        boolean[] reached = new boolean[L.length];
        if (from <= 0 || from >= L.length) return reached;

        boolean[] blocked = secretMask(L);
        int[] ring = {-L.width - 1, -L.width, -L.width + 1, -1, 1, L.width - 1, L.width, L.width + 1};
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        reached[from] = true;
        queue.add(from);

        while (!queue.isEmpty()) {
            int curr = queue.poll();
            for (int to : ring) {
                int next = curr + to;
                if (next < 0 || next >= L.length || reached[next]) continue;
                if (!isPassable(L, next, hair, blocked)) continue;
                reached[next] = true;
                queue.add(next);
            }
        }
        return reached;
    }

    /**
     * Entering from or to costs 0, and so does a passable cell, except 2 at a chasm edge. A
     * carvable blocked cell costs 3 for tiles 0, 1 and 23, 1 for tile 13 and 2 otherwise, while
     * border, hair and secret cells are never entered. Returns false without changing the map when
     * to is unreachable or the route holds more than 12 carvable cells.
     */
    public static boolean carvePath(RegularLevel L, int from, int to, boolean[] hair) {
        boolean[] avoid = secretMask(L);
        int[] ring = {-L.width - 1, -L.width, -L.width + 1, -1, 1, L.width - 1, L.width, L.width + 1};

        final int OPEN = 0;
        int[] dist = new int[L.length];
        int[] prev = new int[L.length];
        Arrays.fill(dist, Integer.MAX_VALUE);
        Arrays.fill(prev, -1);
        PriorityQueue<int[]> frontier = new PriorityQueue<>(new IndexComparator(2));

        dist[from] = 0;
        frontier.add(new int[]{0, from});
        while (!frontier.isEmpty()) {
            int[] state = frontier.poll();
            int conn = state[1];
            // Entries whose distance exceeds the best recorded for their cell are stale and are
            // skipped.
            if (state[0] > dist[conn]) continue;
            if (conn == to) break;
            for (int nPos : ring) {
                int pos = conn + nPos;
                if (pos < 0 || pos >= L.length) continue;
                int cost;
                if (pos == from || pos == to) cost = OPEN;
                else {
                    int px = pos % L.width, py = pos / L.width;
                    if (px == 0 || py == 0 || px == L.width - 1 || py == L.height - 1
                            || (hair != null && hair[pos]) || avoid[pos]) {
                        cost = -1;
                    } else if (isPassable(L, pos, hair, avoid)) {
                        cost = Terrain.isChasmEdge(L.map[pos]) ? 2 : OPEN;
                    } else {
                        int tile = tileCost(L, pos);
                        if (tile == -1) cost = -1;
                        else switch (L.map[pos]) {
                            case 0:
                            case 1:
                                cost = 3;
                                break;
                            case 13:
                                cost = 1;
                                break;
                            case 23:
                                cost = 3;
                                break;
                            default:
                                cost = 2;
                        }
                    }
                }
                if (cost < 0) continue;
                // Example: a route through a passable cell, a tile-13 cell and a tile-0 cell
                // reaches to with distance 0+1+3+0 = 4.
                int nd = state[0] + cost;
                if (nd < dist[pos]) {
                    dist[pos] = nd;
                    prev[pos] = conn;
                    frontier.add(new int[]{nd, pos});
                }
            }
        }

        if (dist[to] == Integer.MAX_VALUE) return false;

        // Only cells that tileCost can carve are counted, excluding from and to but including ones
        // that are already passable. A route with 13 such cells fails the limit and nothing is
        // changed.
        int length = 0;
        for (int cell = prev[to]; cell != from && cell != -1; cell = prev[cell])
            if (tileCost(L, cell) != -1) length++;
        if (length > 12) return false;

        // Each carvable cell takes tileCost's tile and leaves the reserved set. Flags are not
        // refreshed here; ensureConnected does that.
        for (int step = prev[to]; step != from && step != -1; step = prev[step]) {
            int carve = tileCost(L, step);
            if (carve == -1) continue;
            L.map[step] = carve;
            L.secrets.reserved.remove(step);
        }
        return true;
    }

    /**
     * Neighbours that would wrap across a row edge are dropped, so a corner cell gets 3 and an
     * edge cell gets 5.
     */
    public static int[] neighbors(RegularLevel L, int cell) {
        int[] ring = {-L.width - 1, -L.width, -L.width + 1, -1, 1, L.width - 1, L.width, L.width + 1};
        int[] out = new int[8];
        int n = 0;
        for (int to : ring) {
            int next = cell + to;
            if (next < 0 || next >= L.length || Math.abs(next % L.width - cell % L.width) > 1) continue;
            out[n++] = next;
        }
        return Arrays.copyOf(out, n);
    }

    /**
     * A from or to of 0 or less counts as nothing to connect. Flags must be refreshed before the
     * second flood, because isPassable reads flag arrays that no longer match the carved tiles.
     */
    public static boolean ensureConnected(RegularLevel L, int from, int to, boolean[] hair) {
        if (from <= 0 || to <= 0) return true;
        boolean[] reached = floodReachable(L, from, hair);
        if (reached[to]) return true;
        if (!carvePath(L, from, to, hair)) return false;
        FlagMap.refreshFlags(L);
        return floodReachable(L, from, hair)[to];
    }

    /** Whether a route may pass through the cell; border, feature and secret cells never can. */
    public static boolean isPassable(Level L, int n, boolean[] hair, boolean[] avoid) {
        if (hair != null && hair[n] || avoid[n]) return false;
        int nx = n % L.width, ny = n / L.width;
        if (nx == 0 || ny == 0 || nx == L.width - 1 || ny == L.height - 1) return false;
        int tile = L.map[n];
        // Tiles 15 and 2 pass once the mask and border tests succeed, whatever their solid or pit
        // flags say.
        if (tile == 15 || tile == 2) return true;
        if (L.solid[n] || L.pit[n]) return false;
        // A cell needs at least one of the level's passable or avoid flags.
        if (!L.passable[n] && !L.avoid[n]) return false;
        if (tile == 26 || tile == 25 || tile == 27
                || tile == 14) return false;
        // Chests and tombs block the route.
        Heap hp = L.heaps.get(n);
        if (hp != null && (hp.type == Heap.Type.CHEST || hp.type == Heap.Type.LOCKED_CHEST
                || hp.type == Heap.Type.CRYSTAL_CHEST || hp.type == Heap.Type.TOMB)) return false;
        return true;
    }
}
