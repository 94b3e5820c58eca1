/*
 * Acts as a games service that is never available: sign-in, scores, achievements and saves do
 * nothing, uploads and loads answer NOT_SIGNED_IN at once, and work meant for the game thread is
 * wrapped in a relay and posted through Game.runOnGameThread. Callers reach it through
 * Online.games and get outcomes through the Result, Loaded and Name callbacks, while mergeProgress
 * combines local and cloud progress saves with ProgressMerge.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.app.Game;

import java.io.IOException;
import java.util.LinkedHashMap;

import unnamed.IntActionRunnable;
import unnamed.NameCallback2;
import unnamed.PlayGamesCallback;
import unnamed.ProblemNotifier;
import unnamed.RunnableRelay;
import unnamed.SignInRelay;

public class OnlineGames {

	/**
	 * Volatile so that a write on one thread is visible to reads on any other.
	 */
	public volatile int connectionState;
	public volatile String playerId;
	public volatile String playerName;
	public volatile String currentSaveName;
	/** Id of the latest request handed to the service. */
	public volatile int requestId;

	public void signIn() {}

	public void signOut() {}

	/**
	 * Always false, so ProgressSync.startSync reports NOT_SIGNED_IN and an identity check falls
	 * back to UNVERIFIED.
	 */
	public boolean isAvailable() { return false; }

	public void submitScore(String boardId, long score) {}

	public void runAfterSignIn(Runnable onSignedIn) { Game.runOnGameThread(new RunnableRelay(1, onSignedIn)); }

	public void unlockAchievement(int achId, String achievementId) {}

	public void requestSignIn(final PlayGamesCallback scene) {
		Game.runOnGameThread(new SignInRelay(scene, 1));
	}

	public void showAchievements(String currentAchievementId) {}

	// No analytics service here: events are dropped.
	public void logEvent(String name, LinkedHashMap<String, Long> data) {}

	public interface Name { void onName(String displayName); }

	public static class ServiceError extends Exception {
		public ServiceError(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public void fetchName(final Name callback) {
		Game.runOnGameThread(new NameCallback2(callback, 1));
	}

	public enum Problem { SETUP, SIGN_IN, NETWORK, CANCELED, NOT_AUTHENTICATED, OTHER }

	public interface Result {
		void dispatchStatus(Status status);
	}

	public void uploadProgress(String saveName, byte[] data, Result result) { result.dispatchStatus(Status.NOT_SIGNED_IN); }

	public interface Loaded {
		void onCloudLoaded(Status status, byte[] data);
	}

	/**
	 * Calls back before returning, on the caller's thread, with NOT_SIGNED_IN and null data.
	 */
	public void loadProgress(String saveName, Loaded callback) { callback.onCloudLoaded(Status.NOT_SIGNED_IN, null); }

	public void saveProgress(final String key, final LinkedHashMap value) {}

	// merges a local and a cloud progress save, any other path keeps the local data
	public static byte[] mergeProgress(String path, byte[] local, byte[] cloud) {
		// Only the "progress" path is merged, so "settings" with any data returns local unchanged;
		// an empty cloud save keeps local, and an empty local save takes cloud.
		if (!"progress".equals(path)) return local;
		if (cloud == null || cloud.length == 0) return local;
		if (local == null || local.length == 0) return cloud;
		try {
			return ProgressMerge.writeCloudSave(ProgressMerge.mergeSaves(ProgressMerge.readCloudSave(local), ProgressMerge.readCloudSave(cloud)));
		} catch (ProgressMerge.TooNew ex) {
			Game.reportError(ex);
			return null;
		} catch (IOException | RuntimeException ex) {
			Game.reportError(ex);
			// keep the local save if it is readable, else take the cloud one
			try { ProgressMerge.readCloudSave(local); return local; } catch (IOException | RuntimeException ignored) { return cloud; }
		}
	}

	public enum Status { OK, NOT_SIGNED_IN, OFFLINE, NONE, ERROR }

	/**
	 * Runs the action at once on the calling thread, unlike postToGameThread.
	 */
	public void runNow(IntActionRunnable saveName) { saveName.run(); }

	public final void reportError(final String doorLabel, final Problem problem, final String code, Exception ex, final boolean log) {
		// For example ("upload", NETWORK, null, ex, ...) logs "Online games: upload failed -
		// NETWORK"; a non-null code is appended after another " - ".
		Game.reportError(new ServiceError("Online games: " + doorLabel + " failed - " + problem + (code != null ? " - " + code : ""), ex));
		Game.runOnGameThread(new ProblemNotifier(this, doorLabel, problem, code, log));
	}

	public void postToGameThread(Runnable work) { Game.runOnGameThread(new RunnableRelay(1, work)); }

}
