package at.solmerel.gate.online;

import com.badlogic.gdx.files.FileHandle;
import android.content.SharedPreferences;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.persistence.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.ZipInputStream;

import unnamed.BundleWriter;
import unnamed.FontFile;
import unnamed.BundleTypeException;
import unnamed.Computation;

/**
 * Restores synced progress from backup data. Every step of swapping the live files is journaled,
 * so an interrupted restore can be rolled back on the next attempt.
 */
public class CloudProgress {

	/**
	 * Static and unsynchronized. While this is set, startRestore refuses a second restore and
	 * ProgressSync neither syncs nor applies pending data.
	 */
	public static boolean restoreInProgress = false;
	public static boolean restoreAborted = false;

	/**
	 * done gets false on the calling thread if a restore is already running or a previous one
	 * cannot be rolled back. Otherwise the work runs on a new thread.
	 */
	public static void startRestore(final byte[] zipData, final Computation activity, final Done done) {
		if (restoreInProgress) {
			done.onDone(false);
			return;
		}
		restoreInProgress = true;
		restoreAborted = false;
		// roll back an interrupted previous restore before touching anything
		if (!recoverInterruptedRestore()) {
			restoreInProgress = false;
			done.onDone(false);
			return;
		}
		// Read on the calling thread before the worker starts.
		Run run = Run.instance;
		new Thread(new CloudRestoreTask(zipData, run, activity, done), "cloud restore").start();
	}

	// rolls back an interrupted restore with the journal in the old dir, false if the live data
	// could not be fully put back
	public static boolean rollbackFromJournal(FontFile root, FileHandle old) {
		FileHandle journal = old.child(".journal");
		// a phase header followed by "in:<name>" and "out:<name>" lines, a missing journal counts as the aside phase
		String[] entries = journal.exists() ? journal.readString("UTF-8").split("\n") : new String[]{"aside"};
		// in the install phase the staged files have to leave the live dir first
		boolean installed = entries[0].trim().equals("install");
		ArrayList<String> incoming = new ArrayList<>();
		ArrayList<String> evicted = new ArrayList<>();
		for (int j = 1; j < entries.length; j++) {
			String entry = entries[j].trim();
			if (entry.startsWith("out:")) evicted.add(entry.substring(4));
			else if (entry.startsWith("in:")) incoming.add(entry.substring(3));
		}
		// Names recorded as fully copied aside. Only these may overwrite a live item during
		// rollback.
		HashSet<String> out = new HashSet<>(evicted);
		for (String name : installed ? incoming : new ArrayList<String>()) {
			// Local-only names are never deleted, so settings and the restore dirs survive a
			// rollback.
			if (name.isEmpty() || CloudProgress.isLocalOnly(name)) continue;
			FileHandle slot = root.child(name);
			try { if (slot.isDirectory()) slot.deleteDirectory(); else slot.delete(); }
			catch (Exception ex) { Game.reportError(ex); }
			// Stop at the first staged item that will not go away. The journal stays in the
			// install phase, so the next attempt retries the deletion.
			if (slot.exists()) return false;
		}
		// mark the rollback as done only after every installed file is gone, a crash from here on
		// skips the installed branch and still restores what was set aside
		if (installed) writeJournal(old, "aside", incoming, evicted);
		// Nothing was set aside yet, so the live data was never touched.
		if (!old.exists()) return true;
		boolean complete = true;
		// A failed item is reported and the loop goes on, restoring as much as it can, but the
		// result becomes false.
		for (FileHandle entry : old.list()) {
			File f = entry.file();
			if (f.getName().equals(".journal")) continue;
			FileHandle slot = root.child(f.getName());
			try {
				if (slot.exists()) {
					// the live item was never recorded as moved aside, so it stays and the copy is dropped
					if (!out.contains(f.getName())) { if (entry.isDirectory()) entry.deleteDirectory(); else entry.delete(); continue; }
					if (slot.isDirectory()) slot.deleteDirectory(); else slot.delete();
				}
				// The copy stays in the old dir. The caller deletes that dir only after a complete
				// rollback.
				entry.copyTo(slot);
			} catch (Exception ex) { Game.reportError(ex); complete = false; }
		}
		return complete;
	}

	/**
	 * paths and contents are parallel lists: index j of one belongs to index j of the other.
	 */
	public static class Snapshot {
		public final ArrayList<String> paths = new ArrayList<>();
		public final ArrayList<byte[]> contents = new ArrayList<>();

		/**
		 * Skips .tmp and .bak children. Paths are joined with "/", so child "a.dat" of "data"
		 * becomes "data/a.dat".
		 */
		public final void collectFiles(FileHandle f, String relativePath) {
			if (f.isDirectory()) {
				for (FileHandle child : f.list()) {
					if (child.file().getName().endsWith(".tmp") || child.file().getName().endsWith(".bak"))
						continue;
					collectFiles(child, relativePath + "/" + child.file().getName());
				}
			} else {
				byte[] fileContents = f.readBytes();
				paths.add(relativePath);
				contents.add(fileContents);
			}
		}
	}

	public static class Staged {
		public BundleWriter settings;
		public BundleWriter worldIdentity;
		public int fileCount;

		public Staged(int i) {
			this();
		}

		public Staged() {}
	}

	// moves the current data aside and installs the staged data, every step is recorded in the
	// journal so rollbackFromJournal can undo an interrupted restore, returns false after rolling back
	public static boolean applyStaged(final Staged backup, final Computation activity) {
		final FontFile root = FileUtils.getFile("");
		final FileHandle fresh = root.child("cloud_restore_new");
		final FileHandle old = root.child("cloud_restore_old");
		final BundleWriter settings = backup.settings;
		final BundleWriter envelope = backup.worldIdentity;
		final ArrayList<String> stagedNames = new ArrayList<>();
		if (fresh.exists())
			for (FileHandle file : fresh.list())
				stagedNames.add(file.file().getName());
		// the backup holds files but none of them got staged
		if (backup.fileCount > 0 && stagedNames.isEmpty()) return false;
		final ArrayList<String> movedOut = new ArrayList<>();
		try {
			// recorded before the first move so an interruption can be rolled back
			writeJournal(old, "aside", stagedNames, movedOut);
			// The journal is rewritten after each copy, so out: lists only items that were copied
			// completely. A partial copy is later treated as stray and dropped.
			for (FileHandle f : root.list()) {
				if (isLocalOnly(f.file().getName())) continue;
				f.copyTo(old.child(f.file().getName()));
				movedOut.add(f.file().getName());
				writeJournal(old, "aside", stagedNames, movedOut);
				if (f.isDirectory()) f.deleteDirectory(); else f.delete();
				if (f.exists()) throw new IOException("could not move aside " + f.file().getName());
			}
			// Switched before the first staged file lands, so a rollback knows it must delete the
			// staged names from the live dir.
			writeJournal(old, "install", stagedNames, movedOut);
			for (String name : stagedNames) fresh.child(name).copyTo(root.child(name));
		} catch (Exception ex) {
			Game.reportError(ex);
			// The old dir is kept if the rollback is incomplete. Its journal lets
			// recoverInterruptedRestore retry on the next restore.
			if (rollbackFromJournal(root, old)) old.deleteDirectory();
			fresh.deleteDirectory();
			resetState();
			return false;
		}
		// The journal goes first. A crash during the cleanup then leaves no journal, and recovery
		// just deletes the dirs instead of undoing a finished restore.
		old.child(".journal").delete();
		fresh.deleteDirectory();
		old.deleteDirectory();
		if (settings != null && activity != null) {
			// remove local keys that the backup does not hold
			for (String key : new HashSet<>(((SharedPreferences) activity.primary).getAll().keySet())) {
				if (!key.startsWith("world_") && !settings.map.containsKey(key)) { activity.ensureEditor(); ((SharedPreferences.Editor) activity.secondary).remove(key); }
			}
			for (Iterator localDev = settings.keys(); localDev.hasNext(); ) {
				String key = (String) localDev.next();
				if (key.startsWith("world_")) continue;  // world_ keys are not restored from the backup
				// Each value is a box with type "t" and text "v". For example, int 3 is stored as
				// t "i", v "3". A malformed entry is skipped alone.
				try {
					Object value = settings.get(key);
					if (!(value instanceof BundleWriter))
						throw new BundleTypeException("JSONObject[" + BundleWriter.quote(key) + "] is not a JSONObject.");
					BundleWriter box = (BundleWriter) value;
					String text = box.getString("v");
					String type = box.getString("t");
					switch (type) {
						case "b": activity.putBoolean(key, Boolean.parseBoolean(text)); break;
						case "i": { activity.ensureEditor(); ((SharedPreferences.Editor) activity.secondary).putInt(key, Integer.parseInt(text)); } break;
						case "l": { activity.ensureEditor(); ((SharedPreferences.Editor) activity.secondary).putLong(key, Long.parseLong(text)); } break;
						case "f": { activity.ensureEditor(); ((SharedPreferences.Editor) activity.secondary).putFloat(key, Float.parseFloat(text)); } break;
						default: activity.putString(key, text);
					}
				} catch (Exception ex) { continue; }
			}
			// All preference changes are committed in one step.
			activity.commitEditor();
		}
		if (envelope != null && WorldApi.isValidIdentity(envelope)) WorldApi.restoreIdentity(envelope);
		resetState();
		return true;
	}

	/**
	 * Copies until read returns 0 or less. Neither stream is closed here.
	 */
	public static void copyStream(ZipInputStream unarchive, OutputStream fileOut) throws IOException {
		byte[] buffer = new byte[8192];
		for (int len; (len = unarchive.read(buffer)) > 0;)
			fileOut.write(buffer, 0, len);
	}

	// true for names that are not part of the synced progress
	public static boolean isLocalOnly(String name) {
		// The "." prefix also covers the .journal file.
		if (name.isEmpty() || name.startsWith(".") || name.equals("cloud_restore_new") || name.equals("cloud_restore_old") || name.equals("settings.json") || name.equals("world_identity.json") || name.equals("cloud_format.json")) return true;
		if (name.endsWith(".tmp") || name.endsWith(".bak") || name.endsWith(".txt") || name.equals("keybinds.dat") || name.equals("bones.dat") || name.equals("gate-delver") || name.equals("GateDelverWorld")) return true;
		for (int j = 1; j <= 8; j++) {
			if (name.equals("game" + j)) return true;
		}
		// Any "game" followed by digits, e.g. "game12".
		if (name.matches("game\\d+")) return true;
		return false;
	}

	// rolls the data back from an interrupted previous restore, true if the data is consistent and the old dirs are consumed
	public static boolean recoverInterruptedRestore() {
		try {
			FontFile root = FileUtils.getFile("");
			FileHandle old = root.child("cloud_restore_old");
			// only a journal in the old dir marks an interrupted restore
			if (old.exists() && old.child(".journal").exists()) {
				if (!rollbackFromJournal(root, old)) return false;
				// Reload the caches from the rolled-back files.
				resetState();
			}
			// Dirs without a journal are leftovers and are dropped without a rollback.
			old.deleteDirectory();
			root.child("cloud_restore_new").deleteDirectory();
			return true;
		} catch (Exception ex) {
			Game.reportError(ex);
			return false;
		}
	}

	// resets badges, journal and rankings and clears the cached run snapshots
	public static void resetState() {
		BadgeStore.earnedBadges = null;
		BadgeStore.counters.clear();
		BadgeStore.dirty = false;
		BadgeStore.load();
		// The Journal flags are changed and reloaded under the class lock.
		synchronized (Journal.class) {
			Journal.loaded = false;
			Journal.dirty = false;
			Journal.load();
		}
		Rankings rankings = Rankings.INSTANCE;
		rankings.latestDaily = null;
		rankings.replayDaily = null;
		rankings.records.clear();
		rankings.totalNumber = 0;
		rankings.wonNumber = 0;
		rankings.lastRecord = 0;
		rankings.load();
		// Slots 1 to 8. Index 0 is never cleared, so the array needs at least 9 entries.
		for (int slot = 1; slot <= 8; slot++) {
			RunSnapshot[] snapshots = GamesInProgress.snapshots;
			synchronized (snapshots) {
				snapshots[slot] = null;
			}
		}
	}

	/**
	 * The file is overwritten, not appended. For example, phase aside with in a and out b gives
	 * "aside\nin:a\nout:b".
	 */
	public static void writeJournal(FileHandle old, String phase, ArrayList<String> incoming, ArrayList<String> outgoing) {
		StringBuilder body = new StringBuilder(phase);
		for (String name : incoming) body.append("\nin:").append(name);
		for (String name : outgoing) body.append("\nout:").append(name);
		old.child(".journal").writeString(body.toString(), false, "UTF-8");
	}

	public interface Done {
		void onDone(boolean success);
	}
}
