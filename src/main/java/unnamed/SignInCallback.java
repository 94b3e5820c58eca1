/*
 * When the task completes, reports NOT_SIGNED_IN if the games client is unavailable. Otherwise it
 * opens the snapshot named by name and passes along a GamesSaveCallback that holds the data.
 */
package unnamed;

import at.solmerel.gate.android.play.GamesSaveCallback;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.online.OnlineGames;

public final class SignInCallback implements TaskCompleteListener {
	public final GooglePlayGames games;
	public final OnlineGames.Result result;
	public final String name;
	public final byte[] data;
	
	public SignInCallback(GooglePlayGames games, OnlineGames.Result result, String name, byte[] data) {
		this.games = games;
		this.result = result;
		this.name = name;
		this.data = data;
	}
	
	@Override
	public final void onComplete(PendingTask task) {
		final GooglePlayGames client = games;
		final String key = name;
		final byte[] data = this.data;
		final OnlineGames.Result callback = result;
		if (!client.isAvailable()) {
			callback.dispatchStatus(OnlineGames.Status.NOT_SIGNED_IN);
			return;
		}
		
		
		GamesManager.requireStarted();
		GamesApiCaller caller = GamesApiCaller.forApplication(GamesManager.currentApplication());
		// The same GamesClient is given both to openSnapshot and to the save callback, so the
		// follow-up step works through the same client.
		GamesClient call = new GamesClient(caller);
		client.openSnapshot(call, key, new GamesSaveCallback(client, callback, call, key, data));
	}
}
