/*
 * Keeps local progress in step with the cloud save. startSync snapshots the synced files, settings
 * and world identity into a name-to-bytes map and asks Online.games to load the "progress" save,
 * passing the snapshot along in a relay. Only one sync runs at a time: requests made meanwhile are
 * folded into a single queued sync, which finishSync starts once the running one ends. A
 * downloaded save parked in pendingLocal is merged by applyPendingSync on the title scene, which
 * writes the changed files, unions the setting lists and records the kinds of progress that
 * changed.
 */
package at.solmerel.gate.online;

import com.badlogic.gdx.files.FileHandle;
import android.content.SharedPreferences;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.TitleScene;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BundleWriter;
import unnamed.CallbackRelay;
import unnamed.FontFile;
import unnamed.Computation;

public final class ProgressSync {

	public static boolean syncing = false;
	/**
	 * True from startSync until finishSync; any startSync in between only queues.
	 */
	public static boolean syncRunning = false;
	/**
	 * At most one sync is queued however many requests arrive; their callbacks are combined into
	 * queuedResult.
	 */
	public static boolean syncQueued = false;
	public static OnlineGames.Result queuedResult = null;
	public static long syncStartTime = 0;
	/**
	 * A cloud save waiting to be merged, consumed by applyPendingSync.
	 */
	public static LinkedHashMap pendingLocal = null;
	public static boolean syncPending = false;
	/**
	 * Kinds of progress the last merge changed, set only when the list is non-empty.
	 */
	public static ArrayList conflicts = null;

	private ProgressSync() {
	}

	// merges a pending cloud download into the local progress, only on the title scene
	public static void applyPendingSync() {
		// When these checks fail, pendingLocal stays set, so a later call can still apply it.
		if (pendingLocal == null || !(Game.currentStage instanceof TitleScene) || CloudProgress.restoreInProgress)
			return;
		LinkedHashMap pending = pendingLocal;
		// Cleared before merging, so a save that makes the merge throw is dropped rather than
		// retried on every call.
		pendingLocal = null;
		try {
			LinkedHashMap local = snapshotLocal();
			LinkedHashMap result = ProgressMerge.mergeSaves(local, pending);
			ArrayList changed = computeConflicts(local, result);
			boolean wrote = false;
			String[] fileNames = ProgressMerge.FILE_NAMES;
			// Only the first three entries of FILE_NAMES are considered.
			for (int j = 0; j < 3; j++) {
				String file = fileNames[j];
				byte[] bytesIn = (byte[]) result.get(file);
				// Files missing from the result or unchanged by isSameContent are not rewritten.
				if (bytesIn == null || ProgressMerge.isSameContent(file, (byte[]) local.get(file), bytesIn)) continue;
				Bundle bundle = new Bundle(ProgressMerge.parseProgress(bytesIn), false);
				FileUtils.write(file, bundle);
				wrote = true;
			}
			String[] setKeys = ProgressMerge.SET_KEYS;
			for (int j = 0; j < 3; j++) {
				String key = setKeys[j];
				String type = GameSettings.getString(Integer.MAX_VALUE, key, "");
				String merged = ProgressMerge.unionCommaList(type, getSetting(key, result));
				// Stored only when the union differs from the current value.
				if (!merged.equals(type)) GameSettings.putString(key, merged);
			}
			// Reloads badges, journal and rankings from the files just written, and only if one
			// was written.
			if (wrote) CloudProgress.resetState();
			if (!changed.isEmpty()) conflicts = changed;
		} catch (IOException | RuntimeException ex) {
			Game.reportError(ex);
		}
	}

	// names the kinds of progress that differ between the local and the merged data
	public static ArrayList<String> computeConflicts(LinkedHashMap local, LinkedHashMap result) {
		ArrayList<String> out = new ArrayList<>();
		String[] files = new String[]{ "badges.dat", "journal.dat", "rankings.dat" };
		String[] kinds = new String[]{ "awards", "journal", "records" };
		for (int j = 0; j < files.length; j++) {
			String name = files[j];
			// A kind counts only if the merged data holds its file; a file absent locally is
			// compared as null.
			if (result.containsKey(name) && !ProgressMerge.isSameContent(name, (byte[]) local.get(name), (byte[]) result.get(name)))
				out.add(kinds[j]);
		}
		for (int j = 0; j < 3; j++) {
			String key = ProgressMerge.SET_KEYS[j];
			// Any of the three setting keys differing adds "titles" once, so badges.dat and a
			// setting both changing give ["awards", "titles"].
			if (!getSetting(key, local).equals(getSetting(key, result))) {
				out.add("titles");
				break;
			}
		}
		return out;
	}

	public static void finishSync(OnlineGames.Result result, OnlineGames.Status status) {
		// Cleared before the callback, so a startSync made from inside it begins at once instead
		// of queuing.
		syncRunning = false;
		if (result != null) result.dispatchStatus(status);
		if (syncQueued) {
			syncQueued = false;
			OnlineGames.Result queued = queuedResult;
			queuedResult = null;
			startSync(queued);
		}
	}

	// collects the synced files plus the settings and the world identity, by name
	public static LinkedHashMap snapshotLocal() {
		// Badges and journal are saved first so the files read below hold the in-memory state.
		BadgeStore.save(false);
		Journal.saveIfDirty();
		Computation prefs = GameSettings.getPrefs();
		CloudProgress.Snapshot snap = new CloudProgress.Snapshot();
		FontFile root = FileUtils.getFile("");
		for (FileHandle f : root.list()) {
			if (CloudProgress.isLocalOnly(f.file().getName())) continue;
			snap.collectFiles(f, f.file().getName());
		}
		ArrayList<String> paths = snap.paths;
		ArrayList<byte[]> contents = snap.contents;
		if (prefs != null) {
			BundleWriter settings = new BundleWriter();
			for (Map.Entry entry : ((SharedPreferences) prefs.primary).getAll().entrySet()) {
				if (((String) entry.getKey()).startsWith("world_")) continue;
				if (entry.getValue() == null) continue;
				// Tags each value by type, so an int 3 becomes {"t":"i","v":"3"};
				// CloudProgress.applyStaged reads these tags back, and anything not boolean or
				// numeric is tagged "s".
				String type = entry.getValue() instanceof Boolean ? "b" : entry.getValue() instanceof Integer ? "i" : entry.getValue() instanceof Long ? "l" : entry.getValue() instanceof Float ? "f" : "s";
				String text = "" + entry.getValue();
				BundleWriter box = new BundleWriter();
				box.put(type, "t");
				box.put(text, "v");
				settings.put(box, (String) entry.getKey());
			}
			// Settings are added only when prefs exist, while the world identity is always added.
			paths.add("settings.json");
			contents.add(settings.toString().getBytes(StandardCharsets.UTF_8));
		}
		paths.add("world_identity.json");
		contents.add(WorldApi.identity().toString().getBytes(StandardCharsets.UTF_8));
		LinkedHashMap<String, byte[]> out = new LinkedHashMap<>();
		// A repeated path keeps the later content.
		for (int j = 0; j < paths.size(); j++) out.put(paths.get(j), contents.get(j));
		return out;
	}

	public static String getSetting(String key, LinkedHashMap snapshot) {
		byte[] bytes = (byte[]) snapshot.get("settings.json");
		if (bytes != null) {
			try {
				// Returns "" when the snapshot has no settings.json or it fails with IOException;
				// a RuntimeException still propagates.
				return ProgressMerge.getSettingValue(ProgressMerge.parseSettings(bytes), key);
			} catch (IOException e) {
			}
		}
		return "";
	}

	public static void startSync(final OnlineGames.Result result) {
		// Any of the three conditions, including a cloud restore in progress, answers
		// NOT_SIGNED_IN without touching the queue.
		if (!(Online.games instanceof GooglePlayGames) || !Online.games.isAvailable() || CloudProgress.restoreInProgress) {
			if (result != null) result.dispatchStatus(OnlineGames.Status.NOT_SIGNED_IN);
			return;
		}
		if (syncRunning) {
			syncQueued = true;
			// Three calls during a running sync leave one queued sync whose callback relays to all
			// three results.
			if (result != null) queuedResult = (queuedResult != null) ? new CallbackRelay(7, queuedResult, result) : result;
			return;
		}
		syncRunning = true;
		syncStartTime = System.currentTimeMillis();
		LinkedHashMap local;
		try {
			local = snapshotLocal();
		} catch (RuntimeException e) {
			Game.reportError(e);  // still releases the running flag and the queue
			finishSync(result, OnlineGames.Status.ERROR);
			return;
		}
		// The callback and the snapshot taken above travel with the request in the reply relay.
		Online.games.loadProgress("progress", new CallbackRelay(8, result, local));
	}

}
