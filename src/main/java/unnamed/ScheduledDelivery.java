package unnamed;

import at.solmerel.gate.android.play.GamesLoadCallback;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.online.OnlineGames;

/**
 * Kind 0 delivers a prepared transport event on the transport's executor; kind 1 loads a saved
 * game once the sign-in task is done (loadProgress).
 */
public final class ScheduledDelivery implements Runnable, TaskCompleteListener {
	public final Object target;
	public final Object value;
	public final Object extra;
	public final int kind;

	public ScheduledDelivery(Object target, Object value, Object extra, int kind) {
		this.target = target;
		this.value = value;
		this.extra = extra;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				((EventTransport) target).send((EventRecord) extra, (TransportEvent) value);
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}

	@Override
	public void onComplete(PendingTask task) {
		switch (kind) {
			case 1: {
				GooglePlayGames games = (GooglePlayGames) target;
				OnlineGames.Loaded callback = (OnlineGames.Loaded) value;
				String saveName = (String) extra;
				// Signed out, the caller is told so and no snapshot is opened.
				if (!games.isAvailable()) {
					callback.onCloudLoaded(OnlineGames.Status.NOT_SIGNED_IN, null);
					return;
				}
				GamesManager.requireStarted();
				GamesClient client = new GamesClient(GamesApiCaller.forApplication(GamesManager.currentApplication()));
				games.openSnapshot(client, saveName, new GamesLoadCallback(games, callback, client));
				return;
			}
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
