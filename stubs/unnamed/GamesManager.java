package unnamed;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Play Games SDK's shared session (not served here): set up once per process by
 * GooglePlayGames.initGames, which then marks the SDK started.
 */
public final class GamesManager {
	public static final AtomicReference<GamesManager> sessionRef = new AtomicReference<>();
	public static volatile boolean started;

	public final Application application;
	public final AppHolder holder;
	public final ActivityTracker tracker;
	public final Object sdkCompat;

	public GamesManager(Application application, AppHolder holder, ActivityTracker tracker, Object sdkCompat) {
		this.application = application;
		this.holder = holder;
		this.tracker = tracker;
		this.sdkCompat = sdkCompat;
	}

	public static void requireStarted() {
		if (!started) {
			throw new IllegalStateException("PlayGamesSdk.initialize() must be called before using the Play Games API.");
		}
	}

	public static Application currentApplication() {
		return sessionRef.get().application;
	}
}
