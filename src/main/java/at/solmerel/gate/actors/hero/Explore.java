package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.ManaDew;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public final class Explore {

    private Explore() {}

    public volatile static int targetCell = -1;

    public volatile static boolean exploring = false;

    public static int lastCell = -1;

    // Keys of things already reported by describeSurroundings, so each is noticed once.
    public static final HashSet<Integer> announced = new HashSet<>();

    // Heap sizes per cell, compared in hasNewItems. Cleared in bindLevel.
    public static final HashMap<Integer, Integer> heapSizes = new HashMap<>();

    public static int[] openCells = new int[0];
    public static int[] closedCells = new int[0];
    public static int[] costCells = new int[0];

    // Cached level + per-cell exploration bitmap; rebuilt on level change.
    public static Level cachedLevel = null;
    public static boolean[] explored;

    // Suppresses the "hungry" notice when set.
    public static boolean hungerWarned;
    public static int lastHeroHp, lastDepth, lastFloor;
    public static boolean pendingNotice;

    /**
     * bindLevel must have run for this level first, because explored is indexed by cell.
     */
    public static boolean isWorthVisiting(Level level, int cell, int[] neighbours8) {
        return hasNewItems(level.heaps.get(cell))
                || (!explored[cell] && hasUnexploredNeighbour(level, cell, neighbours8));
    }

    public static boolean isImpassable(Level level, int cell) {
        return level.avoid[cell] || level.pit[cell];
    }

    /**
     * Scans visible cells for notable things (items, traps, features, bystanders)
     * not yet reported and returns a short summary, or null if nothing new.
     * Dedupes via {@link #announced}.
     */
    public static String describeSurroundings(Hero hero, Level level) {
        ArrayList<String> found = new ArrayList<>();

        boolean[] vis = level.visible;
        for (int cell = 0; cell < level.length; cell++) {
            // The hero's own cell is never reported.
            if (!vis[cell] || cell == hero.pos) continue;

            // Items, except a lone ManaDew on a plain heap.
            Heap heap = level.heaps.get(cell);
            if (heap != null && !heap.items.isEmpty()
                    && !(heap.type == Heap.Type.HEAP && heap.items.size() == 1
                    && heap.peek() instanceof ManaDew)) {
                // Keys are cell*3 for heaps, cell*3+1 for traps and cell*3+2 for terrain, so cell
                // 40 uses 120, 121 and 122. Bystanders use -1 - id, which is negative for every id
                // of 0 or more and so stays apart from the cell keys.
                if (announced.add(cell * 3)) found.add(heap.title());
            }

            // Visible, active traps.
            Trap trap = level.traps.get(cell);
            if (trap != null && trap.visible && trap.active) {
                if (announced.add(cell * 3 + 1)) found.add(trap.name());
            }

            // Notable terrain, and transitions other than on terrain 20 and 21.
            int t = level.map[cell];
            if (t == 22 || t == 17 || t == 19 || t == 9 || t == 26 || t == 25
                    || (level.getTransition(cell) != null
                    && t != 20 && t != 21)) {
                if (announced.add(cell * 3 + 2)) {
                    String name = level.tileName(t);
                    // The cell is marked as announced even when its tile name is already listed,
                    // so two cells of the same terrain give one entry.
                    if (!found.contains(name)) found.add(name);
                }
            }
        }
        // Visible bystanders, once each.
        for (Mob mob : level.mobs.toArray(new Mob[0])) {
            if (mob.alignment == Char.Alignment.BYSTANDER && mob.isAlive()
                    && hero.canSee(mob.pos)
                    && announced.add(-1 - mob.ensureSerial())) {
                found.add(mob.name());
            }
        }

        if (found.isEmpty()) return null;

        StringBuilder sb = new StringBuilder();
        // At most three names are listed; a fourth or later is shown as ", ...".
        for (int i = 0; i < found.size() && i < 3; i++) {
            if (i > 0) sb.append(", ");
            sb.append(found.get(i));
        }
        if (found.size() > 3) sb.append(", ...");
        return Messages.get(Explore.class, "notice", sb.toString());
    }

    /**
     * Derives the auto-explore status line (LOS, HP, hunger) from hero state.
     * Priority: Enemy > Held > Hurt > Starving > Hungry. Returns null when fine.
     *
     * @param fired whether to return the enemy and held messages rather than an empty
     *              string; when set, the hungry notice is not given.
     */
    public static String getStatusNotice(Hero hero, boolean fired) {
        for (Char mob : Run.instance.level.mobs.toArray(new Mob[0])) {
            if (mob.alignment == Char.Alignment.HOSTILE && mob.isAlive() && hero.canSee(mob.pos)) {
                // When not fired, the enemy and held checks return "" rather than null, so the
                // caller still sees something to stop for.
                return fired ? Messages.get(Explore.class, "enemy") : "";
            }
        }
        if (hero.rooted || hero.paralysed > 0) {
            return fired ? Messages.get(Explore.class, "held") : "";
        }
        // Hurt at a third of max HP or less: with maxHp 30, hp 10 is hurt and hp 11 is not.
        if (hero.hp * 3 <= hero.maxHp) {
            return Messages.get(Explore.class, "hurt");
        }

        Hunger hunger = hero.buff(Hunger.class);
        if (hunger != null) {
            if (hunger.isStarving()) {
                return Messages.get(Explore.class, "starving");
            } else if (!fired && !hungerWarned && hunger.hungerLevel() >= Hunger.HUNGRY) {
                return Messages.get(Explore.class, "hungry");
            }
        }
        return null;
    }

    public static void bindLevel(Level level) {
        // Keeps the explored bitmap while the level and its length are unchanged. Otherwise all
        // exploration state starts over.
        if (cachedLevel == level && explored != null && explored.length == level.length) return;
        cachedLevel = level;
        explored = new boolean[level.length];
        // Forget the notice dedup and heap sizes.
        announced.clear();
        heapSizes.clear();
    }

    public static boolean hasUnexploredNeighbour(Level level, int cell, int[] neighbours8) {
        // Skip neighbours that wrap around the left or right edge.
        int width = level.width;
        int x = cell % width;
        for (int offset : neighbours8) {
            int neighbour = cell + offset;
            // The bounds check comes before the wrap check, so the modulo only ever sees valid
            // cells.
            if (neighbour < 0 || neighbour >= level.length) continue;
            // Drops neighbours that wrap around a side edge. With width 32, cell 31 plus 1 is cell
            // 32 at x 0, a column difference of 31, so it is skipped.
            if (Math.abs(neighbour % width - x) > 1) continue;
            if (level.passable[neighbour] && !level.avoid[neighbour]) return true;
        }
        return false;
    }

    /**
     * Whether a seen, non-empty plain heap has no size recorded in {@link #heapSizes},
     * or fewer items than recorded there.
     */
    public static boolean hasNewItems(Heap heap) {
        if (heap == null) return false;
        LinkedList items = heap.items;
        // Only seen, non-empty plain heaps count. A heap with no recorded size, or one that shrank
        // below its record, counts as new.
        if (heap.type != Heap.Type.HEAP || items.isEmpty() || !heap.seen) return false;
        Integer previous = heapSizes.get(heap.pos);
        return previous == null || items.size() < previous;
    }
}
