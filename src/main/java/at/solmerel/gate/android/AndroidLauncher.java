/*
 * Android activity that hosts the game: onCreate builds the game and its surface view, sets up the
 * system UI and cutout use, and registers insets, layout and back callbacks, showing a plain error
 * text instead if native libraries or classes fail to load. State is shared through
 * AndroidPlatformSupport (a weak reference to the current launcher and the corner insets) and
 * through static online-service objects that each new launcher re-points at itself. updateSafeArea
 * and updateScreenSize recompute insets, orientation and surface size from the view.
 * dispatchTouchEvent cancels pointers still held from an earlier touch before passing on a new
 * one.
 */
package at.solmerel.gate.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.android.play.PlayAppUpdates;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.RectF;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ActivityHost;
import unnamed.ApiCompat;
import unnamed.AppGlobals;
import unnamed.BackCallback;
import unnamed.BackInvokedCompat;
import unnamed.EdgeInsets;
import unnamed.InsetsCompat;
import unnamed.LaunchConfig;
import unnamed.LayoutChangeListener;
import unnamed.LayoutParamsHelper;
import unnamed.ObjectFactory;
import unnamed.ServiceHub;
import unnamed.SpriteEffect;
import unnamed.StoreTask;
import unnamed.GameSurfaceView;
import unnamed.WindowInsetsListener;
import unnamed.WindowStyler;

public class AndroidLauncher extends ActivityHost {

	//the game view created in onCreate
	public GameSurfaceView gameView;
	/**
	 * May be null on API 31+ when no VibratorManager is returned.
	 */
	public Vibrator vibrator;

	/* the safearea insets currently in use by the game in pixels.
	   includes all areas the game should not put important info */
	public RectF safeArea = new RectF();

	/* App updates are kept across launcher instances, and pointed at the current launcher
	   in initOnlineServices. */
	public static PlayAppUpdates appUpdates;

	/**
	 * Compass, accelerometer and gyroscope input are turned off; the two service hubs get the
	 * sizes given here.
	 */
	public static LaunchConfig createConfig() {
		LaunchConfig config = new LaunchConfig();

		config.primaryHub = new ServiceHub(12);

		config.secondaryHub = new ServiceHub(4);

		config.useCompass = false;
		config.useAccelerometer = false;
		config.useGyroscope = false;

		return config;
	}

	public static void applyGateProperties(Intent intent) {
		// Extras are copied only when fallbackActive is on, which onCreate sets from the
		// debuggable flag.
		if (!DeviceCompat.fallbackActive || intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			String value = null;
			// Only "gate."-prefixed keys are read, and getString yields null for non-string
			// values, which are skipped.
			if (key.startsWith("gate.")) {
				value = extras.getString(key);
			}
			if (value != null) {
				System.setProperty(key, value);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//on a new touch, cancel any pointers that are still held down
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && AppGlobals.input != null) {
			// Each of 20 pointer slots is read while holding the input object's lock.
			for (int i = 0; i < 20; i++) {
				boolean down;
				synchronized (AppGlobals.input) {
					down = AppGlobals.input.touched[i];
				}
				if (down) {
					// One cancel event at (-1, -1) drops all held pointers, so the loop stops at
					// the first one found.
					MotionEvent ev2 = MotionEvent.obtain(ev);
					ev2.setAction(MotionEvent.ACTION_CANCEL);
					ev2.setLocation(-1, -1);
					super.dispatchTouchEvent(ev2);
					ev2.recycle();

					InputHandler.releaseAllPointers();
					break;
				}
			}
		}
		// The original event is always dispatched afterwards.
		return super.dispatchTouchEvent(ev);
	}

	public void updateSafeArea(){
		RectF result = new RectF();

		try {
			View view = null;
			WindowInsets windowInsets = null;

			AndroidLauncher launcher = AndroidPlatformSupport.getLauncher();
			if (launcher != null){
				view = AndroidPlatformSupport.getLauncher().gameView;
			}
			if (view != null){
				windowInsets = view.getRootWindowInsets();
			}

			if (windowInsets != null){

				EdgeInsets realInsets = InsetsCompat.wrap(windowInsets, view).impl.insetsOf(647);

				int[] glViewCoords = new int[2];
				view.getLocationInWindow(glViewCoords);
				View rootView = view.getRootView();

				// Window insets are turned into insets relative to the game view. Example: root
				// width 1080 with the view at x 0 and width 1000 leaves an 80 px gap, so a right
				// inset of 120 becomes 40; negatives clamp to 0.
				result = new RectF( Math.max(0, realInsets.left - glViewCoords[0]),
						    Math.max(0, realInsets.top - glViewCoords[1]),
							Math.max(0, realInsets.right - (rootView.getWidth()-glViewCoords[0]-view.getWidth())),
							Math.max(0, realInsets.bottom - (rootView.getHeight()-glViewCoords[1]-view.getHeight())));

				// Rounded-corner handling exists only from API 31; if it fails the rectangular
				// result is kept.
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
						AndroidPlatformSupport.insetForRoundedCorners(result, windowInsets, glViewCoords, view.getWidth(), view.getHeight());
					}
				} catch (Exception e){
					//keep the insets without the rounded corners
				}
			}

		} catch (Exception e){
			//do nothing, safe area isn't regarded then and we take the full screen
		}

		// The corner insets are updated on every call, changed or not.
		AndroidPlatformSupport.cornerInsets = result;

		// Only a changed safe area is stored and posts work to the game thread.
		if (safeArea.left != result.left || safeArea.top != result.top
				|| safeArea.right != result.right || safeArea.bottom != result.bottom) {
			safeArea = result;
			Game.runOnGameThread(new SpriteEffect(0));
		}
	}

	public void initOnlineServices(){

		//GPGS
		if (!(Online.store instanceof GooglePlayStore)) {
			try {
				Online.store = new GooglePlayStore(this);
				Online.games = new GooglePlayGames( this );
			} catch (Throwable t) {
				Game.reportError(t);
			}
		} else {
			((GooglePlayStore) Online.store).activity = this;
			if (Online.games instanceof GooglePlayGames)
				((GooglePlayGames) Online.games).launcher = this;
		}

		//App Updates
		if (appUpdates == null) {
			try {
				appUpdates = new PlayAppUpdates( this );
			} catch (Throwable t) {
				Game.reportError(t);
			}
		} else {
			appUpdates.launcher = this;
		}
	}

	public void updateScreenSize(){

		//setup orientation, only landscape if the setting exists and is set
		boolean hasLandscape = false;
		try {
			// Any failure reading the primary preferences counts as the setting being absent.
			hasLandscape = ((SharedPreferences) GameSettings.getPrefs().primary).contains("landscape");
		} catch (Throwable t) {
			//treat the setting as missing
		}
		Boolean landscape = hasLandscape ? Boolean.valueOf(GameSettings.getBoolean("landscape", false)) : null;
		// Landscape is used only when the setting exists and is true; otherwise the orientation is
		// fixed with no sensor.
		int orientation = Boolean.TRUE.equals(landscape)
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

		if (getRequestedOrientation() != orientation) {
			setRequestedOrientation(orientation);
		}

		// The size part is skipped until the view has been laid out with a non-zero size.
		if (gameView != null && gameView.getWidth() != 0 && gameView.getHeight() != 0) {

			// the game's window size and pixel scale follow the view, as the display settings read them
			Game.pixelScale = getResources().getDisplayMetrics().density;
			Game.windowWidth = gameView.getWidth();
			Game.windowHeight = gameView.getHeight();

			SurfaceHolder holder = gameView.getHolder();

			//get desired texure scale
			float scale = GateSettings.powerSaver.get() ? 0.75f : 1f;
			// Power saver renders at 75%: a 1080x2400 view gets an 810x1800 buffer; otherwise the
			// buffer follows the layout.
			if (scale < 1f){
				//uses rounding to attempt to keep scaling consistent
				holder.setFixedSize(Math.round(gameView.getWidth() * scale),
						Math.round(gameView.getHeight() * scale));
			} else {
				holder.setSizeFromLayout();
			}

		}
	}

	public void loadVersionInfo(){

		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo( getPackageName(), 0 );

			Game.baseTitle = info.versionName;

			// API 28+ reads the long version code through ApiCompat and casts it to int; older
			// versions use the plain field.
			Game.tickCounter = (int)(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? ApiCompat.getVersionCode(info) : info.versionCode);

		} catch ( Exception e ){
			// On failure only the title is set, and tickCounter keeps its value.
			Game.baseTitle = "?";
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//get a new reference to the activity
		AndroidPlatformSupport.launcherRef = new WeakReference<>(this);

		// The flag is static, so the report files are cleared once per process.
		if (!AndroidPlatformSupport.fontsResolved){
			AndroidPlatformSupport.fontsResolved = true;
			clearSharedFiles();
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			VibratorManager manager = getSystemService(VibratorManager.class);
			vibrator = manager == null ? null : manager.getDefaultVibrator();
		} else {
			vibrator = getSystemService(Vibrator.class);
		}

		DeviceCompat.factory = new ObjectFactory(0);

		try {
			boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			// fallbackActive must be set before applyGateProperties, which checks it.
			DeviceCompat.legacyMode = true;
			DeviceCompat.fallbackActive = debuggable;
			applyGateProperties(getIntent());

			FileUtils.baseDir = "";

			loadVersionInfo();

			GateDelver baseGame = new GateDelver(new AndroidPlatformSupport());

			GameSurfaceView gameContainer = createGameView(baseGame, createConfig());

			// gameView is set before initOnlineServices and updateScreenSize, which read it.
			gameView = gameContainer;

			initOnlineServices();

			setContentView(gameContainer);

			Window window = getWindow();
			//set up the system UI
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				WindowStyler.hideSystemUiApi35(window);
			} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				WindowStyler.hideSystemUiApi30(window);
			} else {
				//noinspection deprecation
				View decorView = window.getDecorView();
				decorView.setSystemUiVisibility( decorView.getSystemUiVisibility()
									 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			//allow the use of cutout space
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				// The attributes are copied, changed and written back, since changes to the copy
				// alone have no effect.
				WindowManager.LayoutParams winParams = getWindow().getAttributes();
				LayoutParamsHelper.useCutoutArea(winParams);
				getWindow().setAttributes(winParams);
			}

			updateScreenSize();

			gameContainer.setOnApplyWindowInsetsListener( new WindowInsetsListener(this));

			gameContainer.addOnLayoutChangeListener( new LayoutChangeListener(this));


			//the back callback API only exists from API 33
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				BackInvokedCompat.registerCallback(getOnBackInvokedDispatcher(), new BackCallback());
			}

		} catch ( UnsatisfiedLinkError|NoClassDefFoundError e ){
			//show the error in a plain layout built in code instead of starting the game
			ViewGroup mLayout = new FrameLayout(this);

			TextView textView = new TextView(this);
			textView.setText( getString(R.string.crash_warning, String.valueOf(e)) );
			textView.setPadding(40, 40, 40, 40);
			mLayout.addView(textView);

			setContentView(mLayout);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleared only if it still points here, since a newer launcher may have replaced it.
		if (AndroidPlatformSupport.launcherRef.get() == this) {
			AndroidPlatformSupport.launcherRef = new WeakReference<>(null);
		}

		//kill the process when finishing, so the next launch starts fresh
		if (isFinishing()){
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
		if (Game.platform != null) Game.platform.refreshUi();
		if (gameView != null) gameView.requestApplyInsets();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before its properties are applied.
		setIntent(intent);
		applyGateProperties(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (Online.store instanceof GooglePlayStore) {
			GooglePlayStore store = (GooglePlayStore) Online.store;
			store.handler.post(new StoreTask(store, 2));
		}
		if (Online.games instanceof GooglePlayGames) {
			GooglePlayGames games = (GooglePlayGames) Online.games;
			boolean complete;
			// The completion flag is read under its lock; the post happens only if the task is
			// complete, no resume is pending and the setting is on.
			synchronized (games.playTask.lock) {
				complete = games.playTask.complete;
			}
			if (complete && !games.resumePending && GateSettings.playGames.get()) {
				games.postToGameThread(null);
			}
		}

		if (appUpdates != null){
			appUpdates.checkForUpdate(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Game.platform != null) Game.platform.refreshUi();
	}

	private void clearSharedFiles(){
		// listFiles returns null when the directory is missing; files that fail to delete are
		// logged, not thrown.
		File[] files = new File(getCacheDir(), "reports").listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.delete()){
					Log.w("Gate", "a shared file was not deleted: "+file.getName());
				}
			}
		}
	}
}
