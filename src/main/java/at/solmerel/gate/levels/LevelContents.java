/*
 * Holds the mutable contents of one level. Mobs sit in a MobSet, and heaps, plants and traps sit
 * in sparse arrays keyed by cell index. Blobs are keyed by class, so each blob class has at most
 * one entry. Two CustomTiles lists hold tilemaps, and CustomTiles can look up which tilemap covers
 * a cell.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.utils.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelContents {

    public final MobSet mobs = new MobSet();

    public final SparseArray<Heap> heaps = new SparseArray<>();

    public final HashMap<Class<? extends Blob>, Blob> blobs = new HashMap<>();

    public final SparseArray<Plant> plants = new SparseArray<>();

    public final SparseArray<Trap> traps = new SparseArray<>();

    public final CustomTiles customTiles = new CustomTiles();
    public final CustomTiles customTileSet = new CustomTiles();

    /** Custom tilemaps in drawing order. */
    public static class CustomTiles extends ArrayList<CustomTilemap> {
        /** The map width the cells are counted in. */
        public int width = 1;

        /** The first tilemap whose rectangle covers the cell, or null. */
        public final CustomTilemap tileAt(int cell) {
            // Scans in list order, so where rectangles overlap the earliest-added tilemap wins. An
            // empty list gives null.
            for (CustomTilemap t : this) {
                if (t.covers(cell, width)) return t;
            }
            return null;
        }
    }

}
