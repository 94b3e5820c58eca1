package at.solmerel.gate.android;

import android.opengl.GLSurfaceView;

import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the GL surface's thread, which Robolectric lacks: the surface is created, takes a phone's
 * size, and draws frames. Work the game posts to the main thread runs between frames.
 */
public final class GlSurface {

	static final int WIDTH = 1080;
	static final int HEIGHT = 1920;

	private final GLSurfaceView.Renderer renderer;

	GlSurface(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	void start(int frames) {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		draw(frames);
	}

	public void draw(int frames) {
		for (int i = 0; i < frames; i++) {
			renderer.onDrawFrame(null);
			ShadowLooper.idleMainLooper();
		}
	}
}
