package unnamed;

import android.content.Intent;

import at.solmerel.gate.android.play.GooglePlayGames;

/**
 * Told when the intent of a Play Games screen (achievements or leaderboards) is ready: kind 1
 * opens the screen, or reports why the intent could not be had.
 */
public final class LoadMetadataCallback implements TaskCompleteListener {
	// request code of the Play Games screens; nothing waits on their result
	public static final int REQUEST_SHOW_LIST = 9003;

	public final GooglePlayGames games;
	public final String listName;
	public final int kind;

	public LoadMetadataCallback(GooglePlayGames games, String listName, int kind) {
		this.games = games;
		this.listName = listName;
		this.kind = kind;
	}

	@Override
	public void onComplete(PendingTask task) {
		switch (kind) {
			case 1:
				if (!task.isSuccessful()) {
					games.reportError(listName, task.getException(), false);
					return;
				}
				games.launcher.startActivityForResult((Intent) task.getResult(), REQUEST_SHOW_LIST);
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
