package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.app.Game;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity that hosts the game: it owns the GL view, drives the game's lifecycle from the
 * view's renderer calls (surface created, size, draw frame) and runs work handed to the game
 * thread at the start of each frame.
 */
public abstract class ActivityHost extends Activity implements GLSurfaceView.Renderer, Logger2 {

	public final Handler handler = new Handler(Looper.getMainLooper());
	public Logger2 logger = this;
	// 0 none, 1 errors, 2 info, 3 debug
	public int logLevel = 2;
	public ClipboardHost clipboard;
	public TaskHolder taskHolder;
	// started by ActivityTask kind 0
	public Thread worker;
	public DeviceContext input;
	public Game game;
	public GameSurfaceView view;

	// the surface as the game sees it
	public Display display;
	public int width;
	public int height;
	public float deltaTime;
	public long lastFrameNanos = -1;
	// set once this activity's surface has started the game
	private boolean created;

	public final ArrayList<Runnable> queued = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Preconditions.context = this;
		Preconditions.activityHost = this;
		Objects2.host = this;
		Objects2.viewport = this;
		AppGlobals.app = this;
		MultiHolder files = new MultiHolder(getAssets(), (AndroidLauncher) this);
		Preconditions.files = files;
		Preconditions.assetResolver = files;
		Preconditions.holder = files;
		Objects2.assets = files;
		clipboard = new ClipboardHost((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
	}

	/** Builds the game's view; the game starts once the view's surface exists. */
	public final GameSurfaceView createGameView(Game game, LaunchConfig config) {
		this.game = game;
		taskHolder = new TaskHolder((AndroidLauncher) this, config, 4);
		Preconditions.audio = taskHolder;
		Objects2.tasks = taskHolder;
		input = new DeviceContext(this);
		Preconditions.input = input;
		Preconditions.deviceContext = input;
		Objects2.device = input;
		Objects2.activityRef = input;
		AppGlobals.input = input;
		view = new GameSurfaceView((AndroidLauncher) this, config.primaryHub);
		view.setEGLContextClientVersion(2);
		view.setRenderer(this);
		view.setOnTouchListener(input);
		view.setOnKeyListener(input);
		view.setOnGenericMotionListener(input);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		return view;
	}

	/** Runs r on the game thread before the next frame. */
	public final void submit(Runnable r) {
		synchronized (queued) {
			queued.add(r);
		}
		if (view != null) {
			view.requestRender();
		}
	}

	public final void post(Runnable r) {
		submit(r);
	}

	public final void log(String tag, String message) {
		logger.logInfo(tag, message);
	}

	// ---- renderer

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Preconditions.glState = gl != null ? gl : this;
		display = new Display(config);
		lastFrameNanos = -1;
		// the game starts once for each activity; a surface made again keeps it
		if (!created) {
			created = true;
			game.onCreate();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		game.onResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.nanoTime();
		deltaTime = lastFrameNanos < 0 ? 0 : (now - lastFrameNanos) / 1000000000f;
		lastFrameNanos = now;
		Helpers.frameStats.frame(now);
		ArrayList<Runnable> toRun;
		synchronized (queued) {
			toRun = new ArrayList<>(queued);
			queued.clear();
		}
		for (Runnable r : toRun) {
			r.run();
		}
		game.onRender();
	}

	// ---- lifecycle

	@Override
	public void onPause() {
		if (view != null) {
			view.onPause();
		}
		if (game != null && Game.started) {
			game.onPause();
		}
		if (taskHolder != null) {
			new LifecycleHandler(this, 0).pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (view != null) {
			view.onResume();
		}
		if (taskHolder != null) {
			taskHolder.resume();
		}
		if (game != null && Game.started) {
			game.onResume();
		}
	}

	@Override
	public void onDestroy() {
		if (game != null && Game.started) {
			game.onDispose();
		}
		if (taskHolder != null) {
			taskHolder.dispose();
		}
		super.onDestroy();
	}

	// ---- logging

	@Override
	public void logDebug(String tag, String message) {
		if (logLevel >= 3) {
			Log.d(tag, message);
		}
	}

	@Override
	public void logInfo(String tag, String message) {
		if (logLevel >= 2) {
			Log.i(tag, message);
		}
	}

	@Override
	public void logException(String tag, String message, Exception error) {
		if (logLevel >= 1) {
			Log.e(tag, message, error);
		}
	}

	@Override
	public void logThrowable(String tag, Throwable e) {
		if (logLevel >= 1) {
			Log.e(tag, String.valueOf(e), e);
		}
	}
}
