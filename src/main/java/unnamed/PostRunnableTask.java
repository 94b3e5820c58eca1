package unnamed;

import at.solmerel.gate.android.play.GooglePlayGames;

/**
 * On the UI thread: kind 0 (postToGameThread) queues task for the game thread once the sign-in
 * check is done; kind 1 (runAfterSignIn) asks to sign in and runs task after the answer.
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
				// TaskRunner's default kind hands the task to the game thread (a null task is dropped).
				games.playTask.addOnCompleteListener(new TaskRunner(6, task));
				return;
			case 1:
				// an interactive sign-in; CallbackRelay's sign-in case reports its outcome, then runs task
				games.resumePending = true;
				new GamesApiCaller((AuthSessionManager) GamesStatusHelper.instance().signInStore, 1).connect()
						.addOnCompleteListener(new CallbackRelay(3, games, task));
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
