package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.FileUtils;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ListOrder;

/** Summaries of the saved game slots, read on first use and cached per slot. */
public class GamesInProgress {

    public static int selectedSlot;
    public static HeroClass selectedClass;

    /** Stands for a slot without a saved game. */
    public static final RunSnapshot currentRun = new RunSnapshot();

    /** Stands for a slot whose save could not be read. */
    public static final RunSnapshot failedRun = new RunSnapshot();

    /** Cached summaries, one per slot 0..8. */
    public static final RunSnapshot[] snapshots = new RunSnapshot[9];

    public static final ListOrder snapshotOrder = new ListOrder(5);

    /** Summaries of every slot holding a readable save, sorted by snapshotOrder. */
    public static ArrayList<RunSnapshot> loadAll() {
        ArrayList<RunSnapshot> snapshots = new ArrayList<>();
        for (int slot = 0; slot <= 8; slot++) {
            RunSnapshot snapshot = getSnapshot(slot);
            // Compared by identity, so only these two sentinels are left out.
            if (snapshot == currentRun || snapshot == failedRun) {
                snapshot = null;
            }
            if (snapshot != null) snapshots.add(snapshot);
        }

        Collections.sort(snapshots, snapshotOrder);
        return snapshots;
    }

    /** Save file of [depth] in [slot], with the branch in the name when it isn't 0. */
    public static String depthPath(int slot, int depth, int branch) {
        // Slot 2, depth 5, branch 1 gives "game2/depth5-branch1.dat"; branch 0 gives
        // "game2/depth5.dat".
        return slotPath(slot, "depth" + depth + (branch == 0 ? "" : "-branch" + branch) + ".dat");
    }

    /** The first slot from 1 to 8 without a saved game, or -1 if none. */
    public static int currentSlot() {
        // Slot 0 is never offered.
        for (int slot = 1; slot <= 8; slot++) {
            if (getSnapshot(slot) == currentRun) return slot;
        }
        return -1;
    }

    /** Reads the summary of [slot]. A missing save, or one of at most 64 bytes that are all zero,
     *  gives currentRun; a save that can't be read gives failedRun. */
    public static RunSnapshot loadSnapshot(int slot) {

        RunSnapshot failed = failedRun;
        if (!FileUtils.getFile(slotPath(slot, "game.dat")).exists()) {
            return currentRun;
        }

        FileHandle carbon = FileUtils.getFile(slotPath(slot, "game.dat"));
        // Only small files are scanned for zeros; if the check throws, the normal read below still
        // runs.
        if (carbon.exists() && carbon.length() <= 64L) {
            try {
                boolean blank = true;
                for (byte value : carbon.readBytes()) {
                    if (value != 0) {
                        blank = false;
                        break;
                    }
                }
                if (blank) return currentRun;
            } catch (RuntimeException ignored) {
            }
        }

        try {
            RunSnapshot snapshot = RunPersistence.readSnapshot(FileUtils.read(slotPath(slot, "game.dat")));
            // The slot is set here, so summaries carry their slot only after a successful read.
            snapshot.slot = slot;
            return snapshot;
        } catch (IOException e) {

            return failed;
        } catch (Exception e) {
            Game.reportError(e);

            return failed;
        }
    }

    /** Path of [relative] inside the folder of [slot]. */
    public static String slotPath(int slot, String relative) {
        return "game" + slot + "/" + relative;
    }

    /** The cached summary of [slot], read on first request. */
    public static RunSnapshot getSnapshot(int slot) {
        RunSnapshot[] cache = snapshots;
        RunSnapshot snapshot;
        // Locks the whole cache, so each slot is read at most once, but a slow read holds back
        // requests for every slot.
        synchronized (cache) {
            if (cache[slot] == null) {
                cache[slot] = loadSnapshot(slot);
            }
            snapshot = cache[slot];
        }
        return snapshot;
    }

    /** Score of a saved run, scaled by its game mode's multiplier. */
    public static int score(RunSnapshot game) {
        Gate.GameMode mode = game.mode;
        float multiplier = mode == null ? 1f : mode.scale;
        // Level 10, max depth 5 and gold 250 give 5250; with multiplier 1.5 that is 7875, and with
        // no mode it stays 5250.
        return Math.round((game.heroLevel * game.maxDepth * 100 + game.gold) * multiplier);
    }
}
