/*
 * Plays short sound effects by name with volume, rate and stereo pan, keeping recent stream ids
 * per sound, and can defer a sound by 0.125 seconds. delay adds to the delayed list under the
 * instance lock. tick, called with a frame time, counts those entries down and moves ready ones to
 * readyList while locked. It then plays them after releasing the lock.
 */
package at.solmerel.gate.audio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.badlogic.gdx.utils.IntArray;
import unnamed.SoundHandle;

public enum Sample {

	INSTANCE;

	public static final class Later {
		public final String name;
		public float timeLeft;

		public Later(String n) {
			name = n;
			timeLeft = 0.125f;
		}
	}

	/**
	 * Shared scratch list, cleared before and after each tick.
	 */
	public static final ArrayList<Later> readyList = new ArrayList<>();

	public static void tick(float dt) {
		readyList.clear();
		Sample s = INSTANCE;

		synchronized (s) {
			if (s.delayed.isEmpty()) return;
			Iterator<Later> it = s.delayed.iterator();
			while (it.hasNext()) {
				Later item = it.next();
				if ((item.timeLeft -= dt) <= 0f) {
					readyList.add(item);
					it.remove();
				}
			}
		}

		// Played outside the lock; play takes the instance lock itself.
		for (int i = 0; i < readyList.size(); i++) {
			Later item = readyList.get(i);
			INSTANCE.playWithRate(1f, 1f, item.name);
		}
		readyList.clear();
	}

	public boolean muted = false;
	public float volume = 1f;
	public final LinkedHashMap<String, SoundHandle> sounds = new LinkedHashMap<>();
	public final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
	public final ArrayList<Later> delayed = new ArrayList<>();

	public final void delay(String name) {
		synchronized (this) {
			delayed.add(new Later(name));
		}
	}

	/**
	 * Returns -1 when muted, when the name has no loaded sound, or when the pool returns stream id
	 * 0; otherwise returns the new stream id.
	 */
	public final synchronized long play(String name, float vol, float rate, float pan) {
		SoundHandle entry = muted ? null : sounds.get(name);
		if (entry == null) return -1L;
		vol *= volume;

		// at most 8 stream ids are kept, newest first; the oldest is dropped
		IntArray streams = entry.streams;
		if (streams.size == 8) {
			streams.size--;
		}

		float left, right;
		// Pan lowers only the far side: pan -0.5 at vol 1 gives left 1 and right 0.5.
		if (pan < 0f) {
			left = vol;
			right = vol * (1f - Math.abs(pan));
		} else if (pan > 0f) {
			left = vol * (1f - Math.abs(pan));
			right = vol;
		} else {
			left = vol;
			right = vol;
		}

		int streamId = entry.pool.play(entry.soundId, left, right, 1, 0, rate);
		if (streamId == 0) return -1L;

		streams.insert(0, streamId);
		return (long) streamId;
	}

	public final void playWithRate(float vol, float rate, String name) {
		play(name, vol, rate, 0f);
	}

	public final void playDefault(String name) {
		play(name, 1f, 1f, 0f);
	}

	public final void playPanned(String name, float left, float right, float rate) {
		// The louder side becomes the volume and the difference becomes the pan: left 1 and right
		// 0.4 give vol 1 and pan -0.6, so right plays at 0.4.
		play(name, Math.max(left, right), rate, right - left);
	}

	public final void play(String name) {
		play(name, 1f, 1f, 0f);
	}
}
