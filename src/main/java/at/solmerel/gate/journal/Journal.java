package at.solmerel.gate.journal;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Persists the journal state - documents, catalogs and the bestiary record - in
 * {@code journal.dat} and restores it on load.
 */
public final class Journal {

    private Journal() {
    }

    /* ---------- save & load ---------- */

    public static boolean loaded;
    public static boolean dirty;

    /** Loads the journal file once per session. */
    public static synchronized void loadOnce() {
        // Set before loading, so a second call returns even if load fails partway.
        if (loaded) return;
        loaded = true;
        load();
    }

    /** Marks the journal as changed so the next save persists it. */
    public static synchronized void markDirty() {
        // Cleared only after a successful write, so a failed write is retried on the next save.
        dirty = true;
    }

    /** Restores journal state from {@link FileUtils} if the file exists. */
    public static void load() {
        Bundle bundle;
        try {
            bundle = FileUtils.read("journal.dat");
        } catch (IOException e) {
            // A missing or unreadable file leaves all in-memory state as it is. Even the bestiary
            // record is not cleared.
            return;                                  // fresh journal
        }

        for (Document doc : Document.values()) {
            String key = doc.name();
            HashMap<String, Integer> pages = doc.pageStates;
            ArrayList<String> seen = doc.seenPages;
            // The English locale keeps keys stable on devices whose locale changes lower-casing,
            // such as Turkish dotless i.
            String docKey = key.toLowerCase(Locale.ENGLISH);
            if (!bundle.containsKey(docKey)) continue;
            Bundle docBundle = bundle.getBundle(docKey);
            if (!docBundle.containsKey("pages") || !docBundle.containsKey("states")) continue;
            String[] names = docBundle.getStrings("pages");
            int[] states = docBundle.getInts("states");
            // The shorter array bounds the loop, so mismatched lengths lose only the extra
            // entries.
            for (int i = 0; i < Math.min(names.length, states.length); i++) {
                // A state is only raised, never lowered, and is capped at 2. A stored 3 becomes 2.
                // Page names the document doesn't know are ignored.
                if (pages.containsKey(names[i]) && states[i] > doc.pageState(names[i]))
                    pages.put(names[i], Math.min(2, states[i]));
                //a page with a non-zero state also counts as seen
                if (doc.pageState(names[i]) != 0 && !seen.contains(names[i])) seen.add(names[i]);
            }
        }

        for (Catalog c : Catalog.values()) {
            if (c.isComplete()) {
                synchronized (c) {
                    // Grow the seen array first so the fill covers every entry.
                    c.ensureSize();
                    Arrays.fill(c.seen, true);
                }
            }
        }

        // read journal bundle for discovered classes
        if (bundle.containsKey("seen")) {
            Class<?>[] seenClasses;
            try {
                seenClasses = bundle.getClasses("seen");
            } catch (RuntimeException ignored) {
                seenClasses = new Class<?>[0];
            }
            for (Class<?> cl : seenClasses) {
                if (cl == null) continue;
                for (Catalog c : Catalog.values()) {
                    c.markSeen(cl);
                }
            }
        }

        // load Bestiarium research record
        synchronized (BestiaryRecord.class) {
            // Cleared before reading, so a malformed section leaves an empty record rather than a
            // mix of old and new.
            BestiaryRecord.kills.clear();
            BestiaryRecord.goldenKills.clear();
            BestiaryRecord.goldenSeen.clear();
            // a malformed bestiary section only loses the bestiary record
            try {
                if (bundle.containsKey("beast_class") && bundle.containsKey("beast_seen") && bundle.containsKey("beast_count")) {
                    Class<?>[] cs = bundle.getClasses("beast_class");
                    boolean[] sn = bundle.getBooleans("beast_seen");
                    int[] ct = bundle.getInts("beast_count");
                    for (int i = 0, lim = Math.min(cs.length, Math.min(sn.length, ct.length)); i < lim; i++) {
                        // Entries with a null class or a false seen flag are skipped. Negative
                        // counts are clamped to 0.
                        if (cs[i] == null || !sn[i]) continue;
                        BestiaryRecord.kills.put(cs[i], Math.max(0, ct[i]));
                    }
                }
                if (bundle.containsKey("golden_class") && bundle.containsKey("golden_kills")) {
                    Class<?>[] gc = bundle.getClasses("golden_class");
                    int[] gk = bundle.getInts("golden_kills");
                    for (int i = 0, lim = Math.min(gc.length, gk.length); i < lim; i++) {
                        if (gc[i] == null) continue;
                        // Every listed golden class counts as seen. Kills are only stored when
                        // positive.
                        BestiaryRecord.goldenSeen.put(gc[i], 1);
                        if (gk[i] > 0) BestiaryRecord.goldenKills.put(gc[i], gk[i]);
                    }
                }
            } catch (RuntimeException ignored) {
                // malformed/incompatible bestiary section - the research record stays empty
            }
        }
    }

    /** Saves the journal state if it changed. */
    public static synchronized void saveIfDirty() {
        if (!dirty) return;
        Bundle bundle = new Bundle();

        Document.saveAll(bundle);
        Catalog.saveAll(bundle);
        BestiaryRecord.save(bundle);

        try {
            FileUtils.write("journal.dat", bundle);
            // Reached only when the write succeeded.
            dirty = false;
        } catch (IOException e) {
            Game.reportError(e);
        }
    }
}
