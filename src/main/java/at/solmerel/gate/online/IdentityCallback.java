package at.solmerel.gate.online;

import at.solmerel.gate.utils.Callback;

import unnamed.PlayGamesCallback;
import unnamed.Scheduler;

public final class IdentityCallback implements Callback {
	public final int token;

	public IdentityCallback(int token) { this.token = token; }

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
		Scheduler.instance().schedule(new Watchdog(generation), 10f, 0f, 0);
		Online.games.loadProgress("identity", new PlayGamesCallback(CloudIdentity.checkGeneration));
	}
}
