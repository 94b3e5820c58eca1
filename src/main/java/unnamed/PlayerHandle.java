package unnamed;

import at.solmerel.gate.app.Game;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * One music track on a MediaPlayer, created prepared by TaskHolder.newPlayer.
 */
public final class PlayerHandle {

	public final TaskHolder audio;
	public MediaPlayer mediaPlayer;
	public boolean prepared = true;
	// set while the app is paused for a track that was playing, so resume restarts it
	public boolean wasPlaying;

	public PlayerHandle(TaskHolder audio, MediaPlayer mediaPlayer) {
		this.audio = audio;
		this.mediaPlayer = mediaPlayer;
	}

	public final boolean isPlaying() {
		if (mediaPlayer == null) {
			return false;
		}
		try {
			return mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Prepares again after a stop, then starts; does nothing while playing or once disposed. */
	public final void play() {
		if (mediaPlayer == null || isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (Exception e) {
			Game.reportError(e);
		}
	}

	public final void dispose() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			mediaPlayer.release();
		} catch (Exception e) {
			Game.reportError(e);
		} finally {
			mediaPlayer = null;
			ArrayList handles = (ArrayList) audio.second;
			synchronized (handles) {
				handles.remove(this);
			}
		}
	}
}
