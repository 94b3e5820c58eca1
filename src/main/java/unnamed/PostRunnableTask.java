package unnamed;

import at.solmerel.gate.android.play.GooglePlayGames;

/**
 * On the UI thread, queues task for the game thread once the sign-in task is done: kind 0 for
 * postToGameThread, kind 1 for runAfterSignIn.
 */
public final class PostRunnableTask implements Runnable {
	public final GooglePlayGames games;
	public final Runnable task;
	public final int kind;

	public PostRunnableTask(GooglePlayGames games, Runnable task, int kind) {
		this.games = games;
		this.task = task;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
			case 1:
				// TaskRunner's default kind hands the task to the game thread (a null task is dropped).
				games.playTask.addOnCompleteListener(new TaskRunner(6, task));
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
