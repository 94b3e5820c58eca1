package at.solmerel.gate.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import at.solmerel.gate.Run;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.utils.Point;

import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the GL surface's thread, which Robolectric lacks: the surface is created, takes a phone's
 * size, and draws frames. Work the game posts to the main thread runs between frames. Touches and
 * keys go through the activity, as Android sends a player's.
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

	/** A tap at the centre of the button's touch area. */
	public void tap(Pressable button) {
		PointerArea area = button.touch;
		tap(area.getView().worldToScreen(area.posX + area.width / 2, area.posY + area.height / 2));
	}

	/** A tap at the centre of a map cell. */
	public void tapCell(int cell) throws InterruptedException {
		tap(cellPoint(cell));
	}

	/** The centre of a map cell on the screen, in the cell selector's view, once the view has panned it into the middle of the screen, clear of the bars, and stopped there (a tap while it pans lands on another cell). */
	public Point cellPoint(int cell) throws InterruptedException {
		int w = Run.instance.level.width;
		Point p = null;
		for (int i = 0; i < 300; i++) {
			Point was = p;
			p = GameScene.cellSelector.getView().worldToScreen(cell % w * 16 + 8, cell / w * 16 + 8);
			if (p.equals(was) && p.x >= WIDTH / 8 && p.y >= HEIGHT / 4 && p.x < WIDTH * 7 / 8 && p.y < HEIGHT * 3 / 4) break;
			draw(1);
			Thread.sleep(10);
		}
		return p;
	}

	/** A finger down at the screen point, a frame, then up and a few frames. */
	public void tap(Point p) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, p);
		draw(2);
		touch(down, MotionEvent.ACTION_UP, p);
		draw(3);
	}

	/** A finger pressed at one point, moved to the other in a few steps, then lifted. */
	public void drag(Point from, Point to) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, from);
		draw(1);
		for (int i = 1; i <= 5; i++) {
			touch(down, MotionEvent.ACTION_MOVE, new Point(from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5));
			draw(1);
		}
		touch(down, MotionEvent.ACTION_UP, to);
		draw(3);
	}

	/** Drags the list that holds the button up until the button shows above the screen's last quarter. */
	public <T extends Pressable> T show(T button) {
		PointerArea area = button.touch;
		for (int i = 0; i < 20 && area.getView().worldToScreen(area.posX, area.posY + area.height).y > HEIGHT * 3 / 4; i++) {
			drag(new Point(WIDTH / 2, HEIGHT * 3 / 4), new Point(WIDTH / 2, HEIGHT / 4));
		}
		return button;
	}

	/** A finger held on the button past its hold time, then lifted. */
	public void hold(Pressable button) throws InterruptedException {
		PointerArea area = button.touch;
		hold(area.getView().worldToScreen(area.posX + area.width / 2, area.posY + area.height / 2));
	}

	/** A finger held on the screen point past the hold time, then lifted. */
	public void hold(Point p) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, p);
		for (int i = 0; i < 40; i++) {
			draw(1);
			Thread.sleep(20);
		}
		touch(down, MotionEvent.ACTION_UP, p);
		draw(3);
	}

	/** Two fingers pressed either side of the point, from px apart to to px apart each side in a few steps, then lifted. */
	public void pinch(Point c, int from, int to) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, new Point(c.x - from, c.y));
		draw(1);
		// the second finger goes down, both move, then it lifts
		for (int i = 0; i <= 6; i++) {
			int d = from + (to - from) * Math.min(i, 5) / 5;
			int action = i % 6 > 0 ? MotionEvent.ACTION_MOVE : (i == 0 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			ids[1].id = 1;
			at[0].x = c.x - d;
			at[1].x = c.x + d;
			at[0].y = at[1].y = c.y;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			((Activity) renderer).dispatchTouchEvent(e);
			e.recycle();
			draw(1);
		}
		touch(down, MotionEvent.ACTION_UP, new Point(c.x - to, c.y));
		draw(3);
	}

	private void touch(long down, int action, Point p) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0);
		((Activity) renderer).dispatchTouchEvent(e);
		e.recycle();
	}

	/** A key pressed and released, with a frame after each. */
	public void key(int keyCode) {
		Activity activity = (Activity) renderer;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		draw(1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		draw(2);
	}
}
