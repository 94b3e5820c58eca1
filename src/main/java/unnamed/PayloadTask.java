package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.CloudProgress;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.ProgressMerge;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.ui.RestoreResultHandler;
import at.solmerel.gate.utils.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Kind 2 (on its own "cloud merge" thread): merges the cloud save into the local progress, uploads
 * the merge when the cloud lacks part of it, and ends the sync on the game thread (the merge is
 * applied locally when the local progress lacked part of it). Kind 7 (on the game thread):
 * restores the loaded cloud save over the local progress.
 */
public final class PayloadTask implements Runnable, Callback {
	public final int kind;
	public final byte[] data;
	public final Object callback;
	public final LinkedHashMap<String, byte[]> local;
	public final OnlineGames.Status status;

	public PayloadTask(int kind, byte[] data, RestoreResultHandler handler) {
		this.kind = kind;
		this.data = data;
		this.callback = handler;
		this.local = null;
		this.status = OnlineGames.Status.OK;
	}

	public PayloadTask(OnlineGames.Result result, LinkedHashMap local, OnlineGames.Status status, byte[] data, int kind) {
		this.kind = kind;
		this.data = data;
		this.callback = result;
		this.local = local;
		this.status = status;
	}

	@Override
	public void call() {
		run();
	}

	@Override
	public void run() {
		switch (kind) {
			case 2: {
				OnlineGames.Result result = (OnlineGames.Result) callback;
				try {
					// NONE (no cloud save yet) comes with no data, which reads as an empty save.
					LinkedHashMap<String, byte[]> server = ProgressMerge.readCloudSave(data);
					LinkedHashMap<String, byte[]> merged = ProgressMerge.mergeSaves(local, server);
					boolean localChanged = !ProgressMerge.isSameSave(local, merged);
					if (ProgressMerge.isSameSave(merged, server)) {
						Game.runOnGameThread(new ProgressCallback(result, OnlineGames.Status.OK, localChanged, merged));
					} else {
						Online.games.uploadProgress("progress", ProgressMerge.writeCloudSave(merged),
								new ResultListener(result, localChanged, merged));
					}
				} catch (IOException e) {
					// includes a cloud save written by a newer version (ProgressMerge.TooNew)
					Game.reportError(e);
					Game.runOnGameThread(new ProgressCallback(result, OnlineGames.Status.ERROR, false, null));
				}
				return;
			}
			case 7:
				CloudProgress.startRestore(data, GameSettings.getPrefs(), new OnlineGameListener((RestoreResultHandler) callback));
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
