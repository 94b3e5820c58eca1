package unnamed;

import at.solmerel.gate.online.OnlineGames;

/**
 * Hands a status to a result on the thread that runs this task (the game thread). Kind 0 comes
 * from the Play Games and restore callbacks; kind 1 (a cloud load that failed) ends the progress
 * sync with it.
 */
public final class StatusTask implements Runnable, at.solmerel.gate.utils.Callback {
	public final OnlineGames.Result result;
	public final OnlineGames.Status status;
	public final int kind;

	public StatusTask(OnlineGames.Result result, OnlineGames.Status status, int kind) {
		this.result = result;
		this.status = status;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == 1) {
			// a failed cloud load ends the progress sync it belonged to
			at.solmerel.gate.online.ProgressSync.finishSync(result, status);
			return;
		}
		result.dispatchStatus(status);
	}

	@Override
	public void call() {
		run();
	}
}
