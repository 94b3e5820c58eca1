package at.solmerel.gate.scenes;

import at.solmerel.gate.android.AndroidLauncher;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.Robolectric;

/** Starts the game as the start does: the launcher activity, then the GL host's calls. */
public final class GameHost {

	public static AndroidLauncher launcher;

	private GameHost() {}

	public static void start() {
		GdxNativesLoader.load();
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		launcher.onSurfaceCreated(null, null);
		launcher.onSurfaceChanged(null, 480, 800);
		launcher.onDrawFrame(null);
	}

	public static void frame() {
		launcher.onDrawFrame(null);
	}
}
