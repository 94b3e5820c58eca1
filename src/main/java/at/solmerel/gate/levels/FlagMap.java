/*
 * Rebuilds a level's per-cell flag arrays from its tile map. refreshFlags runs its steps in a
 * fixed order: tile flags with marks cleared, blob updates, the solid border, the open-space test,
 * the volcano and reserved overrides of tile 13, then the near-wall map. Later steps overwrite
 * earlier ones, so the border stays solid and reserved marks survive the clearing.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.grid.Vision;
import at.solmerel.gate.levels.biomes.GateBiome;

import java.util.ArrayList;

/**
 * Recomputes the per-cell flag maps of a level from its tiles.
 */
final class FlagMap {

    private FlagMap() {}

    /**
     * Coordinates outside the level count as closed, like solid cells.
     */
    public static boolean isOpenCell(int x, int y, Level L) {
        return x >= 0 && y >= 0 && x < L.width && y < L.height && !L.solid[x + y * L.width];
    }

    public static void refreshFlags(Level L) {
        Vision.shadowDepth++;

        int wTiles = L.width;
        int hTiles = L.height;

        for (int i = 0; i < L.length; i++) {
            FlagMap.updateFlags(L, i);
            // Marks are cleared for every cell here and set again below only for reserved tile-13
            // cells.
            L.marked[i] = false;
        }
        for (Blob b : new ArrayList<>(L.blobs.values())) {
            b.updateSolidMap(L);
        }

        // The border ring is forced solid after updateFlags, so no edge tile can leave it
        // passable.
        for (int x = 0; x < wTiles; x++) {
            FlagMap.markSolid(L, x);
            FlagMap.markSolid(L, x + wTiles * (hTiles - 1));
        }
        for (int y = 0; y < hTiles; y++) {
            FlagMap.markSolid(L, y * wTiles);
            FlagMap.markSolid(L, wTiles - 1 + y * wTiles);
        }

        // This runs after the border pass so that border cells count as solid here.
        for (int i = 0; i < L.length; i++) {
            L.openSpace[i] = FlagMap.isBlockedSquare(L, i);
        }

        // In volcano biomes, tile 13 is closed off entirely.
        if (GateBiome.current().isVolcano()) {
            for (int i = 0; i < L.length; i++) {
                if (L.map[i] == 13) {
                    L.avoid[i] = false;
                    L.passable[i] = false;
                    L.water[i] = false;
                }
            }
        }

        // Reserved cells of tile 13 are closed to movement and marked.
        for (int r : L.secrets.reserved) {
            if (r >= 0 && r < L.length && L.map[r] == 13) {
                L.avoid[r] = false;
                L.passable[r] = false;
                L.marked[r] = true;
            }
        }

        int[] rawShadowOffsets = new int[]{
                0, -1, +1, -L.width, +L.width,
                -1 - L.width, +1 - L.width, -1 + L.width, +1 + L.width
        };

        // A cell is near a wall when it or any in-range neighbour is not floor; for example, a
        // floor cell beside a single non-floor tile gets true.
        for (int i = 0; i < L.length; i++) {
            boolean shadow = false;
            for (int offset : rawShadowOffsets) {
                if (i + offset >= 0
                        && i + offset < L.length
                        && !Terrain.isFloor(L.map[i + offset])) {
                    shadow = true;
                    break;
                }
            }
            L.nearWall[i] = shadow;
        }
    }

    /**
     * True for a non-solid cell lying in a 2x2 block of four open cells, trying each of the four
     * blocks that contain it. A cell in a one-wide corridor gets false.
     */
    public static boolean isBlockedSquare(Level L, int index) {
        if (L.solid[index]) {
            return false;
        }
        int x = index % L.width;
        int y = index / L.width;
        for (int u = -1; u <= 0; u++) {
            for (int v = -1; v <= 0; v++) {
                if (FlagMap.isOpenCell(x + u, y + v, L)
                        && FlagMap.isOpenCell(x + 1 + u, y + v, L)
                        && FlagMap.isOpenCell(x + u, y + 1 + v, L)
                        && FlagMap.isOpenCell(x + 1 + u, y + 1 + v, L)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void markSolid(Level L, int i) {
        L.passable[i] = L.avoid[i] = false;
        L.losBlocking[i] = L.solid[i] = true;
    }

    /**
     * Each bit of the tile's Terrain.tileFlags entry sets exactly one flag array.
     */
    public static void updateFlags(Level L, int cell) {
        int flags = Terrain.tileFlags[L.map[cell]];
        L.passable[cell] = (flags & 4) != 0;
        L.losBlocking[cell] = (flags & 0x20) != 0;
        L.flamable[cell] = (flags & 8) != 0;
        L.water[cell] = (flags & 0x80) != 0;
        L.solid[cell] = (flags & 2) != 0;
        L.avoid[cell] = (flags & 0x10) != 0;
        L.secret[cell] = (flags & 0x40) != 0;
        L.pit[cell] = (flags & 1) != 0;
    }
}
