package at.solmerel.gate.levels;

import at.solmerel.gate.Bones;
import at.solmerel.gate.actors.mobs.gate.FallenHunter;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Placing items and the fallen hunter onto a finished {@link RegularLevel}:
 * finding a free cell, dropping loot (cutting the grass it lands on) and
 * posting the fallen hunter beside a cell.
 */
final class Furnishing {

    public final RegularLevel level;

    public Furnishing(RegularLevel level) {
        this.level = level;
    }

    /** <p>Picks a random reachable, free cell, or {@code -1} if none qualifies. */
    public final int pickEmptyCell() {
        RegularLevel level = this.level;
        boolean[] reachable = level.reachableCells();
        ArrayList<Integer> candidates = new ArrayList<>();
        // Entrance, exit and any cell holding a heap, trap or mob are excluded, so a placed item
        // never shares a cell.
        for (int i = 0; i < level.length; i++) {
            if (reachable[i]
                    && level.passable[i]
                    && !level.solid[i]
                    && !level.pit[i]
                    && i != level.entrance()
                    && i != level.exit()
                    && level.heaps.get(i) == null
                    && level.traps.get(i) == null
                    && level.mobs.mobAt(i) == null) {
                candidates.add(i);
            }
        }
        return candidates.isEmpty() ? -1 : Random.pickRandom(candidates);
    }

    /**
     * <p>Drops {@code item} near {@code cell}. While {@link ExitRoute} does not
     * accept the target, up to ten times a chamber cell becomes the new target.
     * Grass on an accepted target is cut and the heap there gets {@code type}.
     *
     * <p><b>Returns {@code true}</b> when the item was dropped on the accepted
     * target, {@code false} when it fell back to {@code cell}.
     */
    public final boolean dropItemNear(Item item, int cell, Heap.Type type) {
        int target = cell;
        // Each failed check swaps in a random chamber cell. If no chamber cell is found (-1), the
        // same target is checked again.
        for (int i = 0; i < 10; i++) {
            if (ExitRoute.isSingleRegion(level, target)) break;
            int alt = level.findChamberCell(Chamber.class);
            if (alt != -1) target = alt;
        }
        // The fallback uses the original cell, not the last tried target; grass stays uncut and
        // the heap type is not set.
        if (!ExitRoute.isSingleRegion(level, target)) {
            ItemDrop.dropItemAt(level, item, cell);
            return false; // landed at cell
        }
        clearGrass(target);
        // Grass is cut before the drop, so the item lands on terrain 10.
        ItemDrop.dropItemAt(level, item, target).type = type;
        return true;
    }

    /** <p>Turns grass (terrain 11 or 12) at {@code pos} into terrain 10. */
    public final void clearGrass(int pos) {
        RegularLevel level = this.level;
        int t = level.map[pos];
        if (t == 11 || t == 12) {
            Level.set(pos, 10, level);
        }
    }

    /**
     * Places the fallen hunter from the bones on a random free cell next to
     * {@code cell}, guarding {@code cell} with its sleeping mind. Does nothing
     * when there is no fallen hunter or no free neighbouring cell.
     */
    public final void placeFallenHunter(int cell) {
        FallenHunter board = Bones.findFallenHunter();
        if (board != null) {
            ArrayList<Integer> candidates = new ArrayList<>();
            RegularLevel l = level;
            for (int n : Nav.neighbourOffsets) {
                int c = cell + n;
                // Offsets are bounds-checked here because cell may lie on the map's edge.
                if (c < 0 || c >= l.length
                        || !l.passable[c] || l.solid[c] || l.pit[c]
                        || c == l.entrance() || c == l.exit()
                        || l.mobs.mobAt(c) != null || l.traps.get(c) != null) continue;
                candidates.add(c);
            }
            // Without a free neighbour, the fallen hunter is not added to the level at all.
            if (candidates.isEmpty()) return;
            // The position and guard settings are applied before the mob joins the level.
            board.placeAt(Random.pickRandom(candidates));
            board.guardsCell = cell;
            board.mind = board.sleepMind;
            l.mobs.add(board);
        }
    }

}
