package at.solmerel.gate.online;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPlayGames;

import unnamed.PlayGamesCallback;
import unnamed.Scheduler;

public final class IdentityCallback implements Callback, OnlineGames.Result, OnlineGames.Loaded {
	public final int token;
	/** The player name the identity upload or the progress load was started with. */
	public final String name;

	public IdentityCallback(int token) { this.token = token; this.name = ""; }

	public IdentityCallback(String name) { this.token = -1; this.name = name; }

	// The identity upload finished: an accepted name is remembered, and a change made meanwhile is
	// pushed next.
	@Override
	public final void dispatchStatus(OnlineGames.Status status) {
		CloudIdentity.pushInFlight = false;
		if (status == OnlineGames.Status.OK) CloudIdentity.lastPushedName = name;
		if (CloudIdentity.pushPending) {
			CloudIdentity.pushPending = false;
			CloudIdentity.pushIdentityChanges();
		}
	}

	// Cloud progress for a fresh install: offer to restore it, or else do what applyCloudProgress
	// skipped for it.
	@Override
	public final void onCloudLoaded(OnlineGames.Status status, byte[] data) {
		if (status == OnlineGames.Status.OK && data != null && data.length > 0) {
			CloudIdentity.showWindow(new CloudIdentity.RestoreOffer(Icons.get(Icons.BADGES),
					Messages.get(WndPlayGames.class, "restore_title"),
					Messages.get(WndPlayGames.class, "restore_body"),
					new String[]{Messages.get(WndPlayGames.class, "restore_yes"), Messages.get(WndPlayGames.class, "restore_no")},
					data));
			return;
		}
		if (!name.isEmpty()) CloudIdentity.showMessage(Messages.get(WndPlayGames.class, "name_restored", name));
		ProgressSync.syncing = true;
		ProgressSync.startSync(null);
	}

	@Override
	public final void call() {
		// Acts only for the current generation while still CHECKING.
		if (token != CloudIdentity.checkGeneration || CloudIdentity.state != CloudIdentity.State.CHECKING) return;
		if (!Online.games.isAvailable()) {
			CloudIdentity.setState(CloudIdentity.State.UNVERIFIED);
			return;
		}
		// a new generation makes older timers and replies stale
		int generation = ++CloudIdentity.checkGeneration;
		// The watchdog carries the new generation, so a timeout or reply from an earlier check is
		// ignored.
		Scheduler.instance().schedule(new CloudIdentity.CheckTimeout(generation), 10f, 0f, 0);
		Online.games.loadProgress("identity", new PlayGamesCallback(CloudIdentity.checkGeneration));
	}
}
