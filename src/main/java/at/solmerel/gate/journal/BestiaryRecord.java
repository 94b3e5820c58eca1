package at.solmerel.gate.journal;

import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static counters behind the research tiers. Access goes through the synchronized methods or a
 * lock on this class, as Journal.load does.
 */
final class BestiaryRecord {

    /** Tote pro Bestien-Klasse (kanonisiert), für die Forschungs-Stufen */
    public static final HashMap<Class, Integer> kills = new HashMap<>();
    /** Tote goldener Gegner pro Klasse. */
    public static final HashMap<Class, Integer> goldenKills = new HashMap<>();
    /** gesehene goldene Gegner pro Klasse. */
    public static final HashMap<Class, Integer> goldenSeen = new HashMap<>();

    private BestiaryRecord() {
    }

    /** Tote der Bestien-Klasse (Stufen-View). */
    public static synchronized int killsOf(Class<?> cls) {
        // Kills are keyed by the canonical class. Golden counters below use the exact class.
        Integer n = kills.get(Bestiary.canonicalClass(cls));
        return n == null ? 0 : n;
    }

    /** Tote goldener Gegner dieser Klasse. */
    public static synchronized int goldenKillsOf(Class<?> cls) {
        Integer n = goldenKills.get(cls);
        return n == null ? 0 : n;
    }

    public static synchronized void save(Bundle bundle) {
        // --- Forschungsstand: Bestien mit Begegnung + Toten-Zähler ---
        ArrayList<Class> cs = new ArrayList<>(kills.keySet());
        boolean[] seen = new boolean[cs.size()];
        int[] counts = new int[cs.size()];
        for (int i = 0; i < cs.size(); i++) {
            Class c = cs.get(i);
            // Every entry is written as seen, because load skips entries whose flag is false.
            seen[i] = true;          // alle in der Map sind begegnet/getötet
            counts[i] = kills.get(c);
        }
        bundle.putClasses("beast_class", cs.toArray(new Class[0]));
        bundle.putBooleans("beast_seen", seen);
        bundle.putInts("beast_count", counts);

        // goldene Tabelle: gesehene oder bereits getötete goldene Gegner
        ArrayList<Class> gOrder = new ArrayList<>(goldenSeen.keySet());
        // Union of seen and killed golden classes, with seen ones first and no duplicates. Load
        // treats every listed class as seen.
        for (Class c : goldenKills.keySet())
            if (!gOrder.contains(c)) gOrder.add(c);
        int[] gcounts = new int[gOrder.size()];
        // goldenKillsOf takes the same lock again, which is allowed because Java monitors are
        // reentrant.
        for (int i = 0; i < gOrder.size(); i++) gcounts[i] = goldenKillsOf(gOrder.get(i));
        bundle.putClasses("golden_class", gOrder.toArray(new Class[0]));
        bundle.putInts("golden_kills", gcounts);
    }
}
