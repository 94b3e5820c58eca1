package at.solmerel.gate.levels;

import at.solmerel.gate.utils.SparseArray;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Per-level object stores. The fields are final, so contents are cleared or mutated rather than
 * replaced. Heaps, plants and traps are keyed by cell.
 */
public class LevelContents {

    public final MobSet mobs = new MobSet();

    public final SparseArray heaps = new SparseArray<>();

    public final HashMap blobs = new HashMap<>();

    public final SparseArray plants = new SparseArray<>();

    public final SparseArray traps = new SparseArray<>();

    public final HashSet customTiles = new HashSet<>();
    public final HashSet customTileSet = new HashSet<>();

}
