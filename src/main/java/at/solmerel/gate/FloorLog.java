package at.solmerel.gate;

import at.solmerel.gate.levels.Place;

import java.util.ArrayList;
import java.util.List;

/** The per-run journal of notable things, one line per entry in the form "floor|KIND|what". */
public final class FloorLog {

    /** The kinds of journal entries. */
    public enum Kind {ITEM, CHEST, MIMIC, SHARD, BOSS, MINIBOSS, AWAKENER, SHADOW, PLACE}

    private FloorLog() {
    }

    /** Sorted, distinct floor numbers found at the start of the journal entries. */
    public static ArrayList parseFloorNumbers(List entries) {
        ArrayList floors = new ArrayList<>();
        for (String entry : (List<String>) entries) {
            int bar = entry.indexOf("|");
            int floor = -1;
            // bar > 0 skips entries with no "|" or one in first place; a non-numeric prefix leaves
            // -1.
            if (bar > 0) {
                try {
                    floor = Integer.parseInt(entry.substring(0, bar));
                } catch (NumberFormatException ignored) {
                }
            }
            // Only positive floors count, each once.
            if (floor > 0 && !floors.contains(floor)) floors.add(floor);
        }
        // A null comparator sorts in natural order, lowest floor first.
        floors.sort(null);
        return floors;
    }

    /** The places logged for [floor], in the order of the Place enum. */
    public static ArrayList placesAt(int floor, List journal) {
        ArrayList kinds = new ArrayList<>();
        for (Place place : Place.values()) {
            // Needs an exact line such as "3|PLACE|" followed by the place name.
            if (journal.contains(floor + "|PLACE|" + place.name())) kinds.add(place);
        }

        return kinds;
    }

    /** Adds a journal line for the current depth, unless it is already there. Besides places, at most
     *  10 lines are kept per floor. */
    public static void addEntry(Kind kind, String floor) {
        Run run = Run.instance;
        if (run == null || run.hero == null) return;
        if (run.depth < 1 || floor == null || floor.isEmpty()) return;

        Run target = Run.instance;

        ArrayList key = target.statistics.floorLog;
        int depth = target.depth;

        // '|' separates the fields, so it is replaced in the text
        String name = depth + ("|" + kind.name() + "|" + floor.replace("|", "/"));
        if (key.contains(name)) return;

        int existing = 0;
        for (Object line : key) {
            String entry = (String) line;
            // Place lines don't count toward the limit of 10.
            if (entry.startsWith(depth + "|") && !entry.contains("|PLACE|")) {
                existing++;
            }
        }
        // Places are always added; other kinds stop at 10 per floor.
        if (kind == Kind.PLACE || existing < 10) {
            key.add(name);
        }
    }
}
