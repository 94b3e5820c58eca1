/*
 * Plays one background track per enum constant and crossfades between tracks. setTrack starts a
 * new voice at zero gain and moves a still-playing old voice to the fading list. updateFades,
 * called with a frame time, ramps the current voice up and each fading voice down, disposing
 * voices that reach zero. setTrack, setVolume, setPaused and stop lock the instance, and
 * updateFades locks each instance in turn. Volume and pause changes either stop everything or
 * restart the remembered track.
 */
package at.solmerel.gate.audio;

import android.media.MediaPlayer;

import at.solmerel.gate.app.Game;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.PlayerHandle;
import unnamed.Preconditions;

public enum Music {

	INSTANCE( 1f, 2f ),
	AMBIENCE( 2.5f, 2.5f );

	public static final Music[] ALL = values();

	/**
	 * gain is the fade level from 0 to 1; the player's actual volume is the track volume times
	 * this gain.
	 */
	public static final class Voice {
		public final PlayerHandle player;
		public final String name;
		public float gain;

		public Voice(PlayerHandle p, String n) {
			player = p;
			name = n;
			gain = 0f;
		}
	}

	public final float fadeInTime;
	public final float fadeOutTime;

	private Music(float in, float out) {
		fadeInTime = in;
		fadeOutTime = out;
	}

	public boolean paused = false;
	public float volume = 1f;
	public Voice current;
	public final ArrayList<Voice> fading = new ArrayList<>();

	/**
	 * Stops the media player only if one exists and marks the handle unprepared, then disposes the
	 * handle in every case.
	 */
	public static void stopVoice(Voice voice) {
		PlayerHandle handle = voice.player;
		MediaPlayer mediaPlayer = handle.mediaPlayer;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			handle.prepared = false;
		}
		voice.player.dispose();
	}

	public static void updateFades(float dt) {
		for (Music track : ALL) {
			synchronized (track) {
				// Fade-in step: with fadeInTime 1s and dt 0.016, gain rises by 0.016 per call and
				// reaches 1 after about 63 calls; once it is 1, the player volume is no longer set
				// here.
				if (track.current != null && track.current.gain < 1f) {
					track.current.gain = Math.min(1f, track.current.gain + dt / track.fadeInTime);
					float gain = track.volume * track.current.gain;
					MediaPlayer mediaPlayer = track.current.player.mediaPlayer;
					if (mediaPlayer != null) {
						mediaPlayer.setVolume(gain, gain);
					}
				}
				Iterator<Voice> it = track.fading.iterator();
				while (it.hasNext()) {
					Voice v = it.next();
					// Fade-out step; a voice whose gain reaches zero or below is stopped, disposed
					// and removed through the iterator so the loop stays valid.
					v.gain -= dt / track.fadeOutTime;
					if (v.gain <= 0f) {
						stopVoice(v);
						it.remove();
					} else {
						float gain = track.volume * v.gain;
						MediaPlayer mediaPlayer = v.player.mediaPlayer;
						if (mediaPlayer != null) {
							mediaPlayer.setVolume(gain, gain);
						}
					}
				}
			}
		}
	}

	/**
	 * Not synchronized itself; the callers in this enum hold the instance lock.
	 */
	public final void stopAll() {
		if (current != null) {
			stopVoice(current);
			current = null;
		}
		for (Voice v : fading) {
			stopVoice(v);
		}
		fading.clear();
	}

	/**
	 * Starts the new voice muted at gain 0 so updateFades brings it up. On any failure, current is
	 * cleared, the half-built handle is disposed and the error is reported.
	 */
	public final void playTrack(String name, boolean looping) {
		PlayerHandle handle = null;
		try {
			handle = Preconditions.audio.newPlayer(Preconditions.assetResolver.resolve(2, name));
			MediaPlayer mediaPlayer = handle.mediaPlayer;
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(looping);
				mediaPlayer.setVolume(0f, 0f);
			}
			current = new Voice(handle, name);
			
			handle.play();
		} catch (Exception e) {
			current = null;
			if (handle != null) {
				handle.dispose();
			}
			Game.reportError(e);
		}
	}

	public boolean looping = false;
	public String trackName = null;

	public final synchronized void setTrack(String name) {
		trackName = name;
		looping = true;

		// When the same track is requested again, it is kept, forced to loop and restarted if
		// stopped, so no crossfade happens.
		if (current != null && name != null && name.equals(current.name)) {
			MediaPlayer mediaPlayer = current.player.mediaPlayer;
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
			}
			if (!current.player.isPlaying()) {
				current.player.play();
			}
			return;
		}

		// A playing old voice goes to the fade-out list; a stopped one is disposed at once.
		if (current != null) {
			if (!current.player.isPlaying()) {
				stopVoice(current);
			} else {
				fading.add(current);
			}
			current = null;
		}

		// While paused or at zero volume, only trackName is remembered, and setVolume or setPaused
		// starts it later.
		if (name != null && !paused && volume > 0f) {
			playTrack(name, true);
		}
	}

	public final void setVolume(float vol) {
		synchronized (this) {
			// Crossing from mute to audible restarts the remembered track instead of rescaling,
			// because muting stopped all voices.
			boolean wasMute = volume <= 0f;
			volume = vol;
			if (vol <= 0f) {
				stopAll();
				return;
			}

			if (wasMute) {
				if (current == null && trackName != null && !paused && vol > 0f) {
					playTrack(trackName, looping);
				}
				return;
			}

			// Otherwise only player volumes are rescaled: vol 0.5 on a voice at gain 0.8 gives
			// 0.4.
			if (current != null) {
				float gain = vol * current.gain;
				MediaPlayer mediaPlayer = current.player.mediaPlayer;
				if (mediaPlayer != null) {
					mediaPlayer.setVolume(gain, gain);
				}
			}
			for (Voice v : fading) {
				float gain = volume * v.gain;
				MediaPlayer mediaPlayer = v.player.mediaPlayer;
				if (mediaPlayer != null) {
					mediaPlayer.setVolume(gain, gain);
				}
			}
		}
	}

	// true resumes playback, false pauses it
	public final synchronized void setPaused(boolean isPaused) {
		// Acts only when the stored flag equals the argument, then stores its opposite: paused
		// false with argument false sets paused true and stops everything.
		if (paused != isPaused) return;
		paused = !isPaused;

		if (!isPaused) {
			stopAll();
		} else {
			if (current == null && trackName != null && isPaused && volume > 0f) {
				playTrack(trackName, looping);
			}
		}
	}

	public final void stop() {
		synchronized (this) {
			stopAll();
		}
	}

	public final void volume(float vol) {
		setVolume(vol);
	}
}
