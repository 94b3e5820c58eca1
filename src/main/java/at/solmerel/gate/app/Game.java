package at.solmerel.gate.app;

import android.opengl.GLES20;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.CrashLog;
import at.solmerel.gate.utils.GameMath;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.QuadBatch;
import at.solmerel.gate.visuals.backend.TextureCache;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ActionTask;
import unnamed.ActivityHost;
import unnamed.ActivityTask;
import unnamed.ControllerRegistry;
import unnamed.CrashReporter;
import unnamed.Dispatcher;
import unnamed.Display;
import unnamed.Objects2;
import unnamed.SoundHandle;
import unnamed.StatusMapper;

/**
 * Base frame loop layered over the host: runs queued callbacks, switches and renders
 * scenes, loads queued sounds, updates audio and moves the views' cameras.
 * A scene is created reflectively ({@link StatusMapper#instantiate}).
 */
public abstract class Game {

    /**
     * Sizes start at 1 and are replaced only by a nonzero size from onResize.
     */
    public static int windowWidth = 1;
    public static int windowHeight = 1;
    public static int screenWidth = 1;
    public static int screenHeight = 1;
    public static float pixelScale = 1;

    public static String baseTitle = "";

    public static int tickCounter;

    /** Frame time scale factor. */
    public static float timeScale = 1;

    /** Scaled delta time for the current frame, shared with scene stage. */
    public static float frameDelta;

    /** Scaled elapsed time for the current scene - reset on scene change.*/
    public static float elapsed;

    public static AndroidPlatformSupport platform;

    public static InputHandler input;

    public static Dispatcher crashLogger;

    /** Currently-running scene class; used to reload when the viewport changes. */
    public static Class<? extends Stage> currentScene;
    /** Active scene  instantiated reflectively. */
    public static at.solmerel.gate.visuals.Stage currentStage;

    public static GateDelver gateApp;

    public static long lastFrameTime = System.currentTimeMillis();

    /** Set once {@link #onCreate} has run. */
    public static boolean started = false;

    public static Class<? extends Stage> pendingScene;
    public static SwitchHook pendingHook;
    public static boolean sceneChangeRequested = false;

    /**
     * Only one switch can be pending; a later request overwrites an earlier one. It is applied on
     * the next onRender.
     */
    public static void requestScene(Class<? extends Stage> scene, SwitchHook hook) {
        pendingScene = scene;
        pendingHook = hook;
        sceneChangeRequested = true;
    }

    public static void switchScene(Class<? extends Stage> scene, SwitchHook hook) {
        requestScene(scene, hook);
    }

    public static void requestRender() {
        ActivityHost host = Objects2.host;
        host.handler.post(new ActivityTask(host, 1));
    }

    /** Records {@code e} in the crash log if one is set, then logs it (or prints its stack trace). */
    public static void reportError(Throwable e) {
        if (crashLogger != null)
            try {
                CrashLog.record(null, e);
            } catch (Throwable ingore) {
            }
        // Before onCreate has run, or if logging throws, the stack trace is printed instead.
        if (Game.started)
            try {
                DeviceCompat.logMessage("ERROR", e.toString());
                return;
            } catch (Throwable ignore) {}
        e.printStackTrace();
    }

    public static void reportException(Throwable e) {
        reportError(e);
    }

    /** Reloads the current scene (re-creates it) on the next frame. */
    public static void reloadScene() {
        // A switch that is already pending is never overwritten.
        if (currentScene != null && !sceneChangeRequested) {
            requestScene(currentScene, null);
        }
    }

    /** Callbacks that could not be posted to the host; run at the start of the next frame. */
    public static final ArrayList<Callback> pendingCallbacks = new ArrayList<>();

    public static void runOnGameThread(Callback r) {
        try {
            Objects2.host.submit(new ActionTask(2, r));
        } catch (Exception e) {
            synchronized (pendingCallbacks) {
                pendingCallbacks.add(r);
            }
        }
    }

    public static void runOnRenderThread(Callback r) {
        runOnGameThread(r);
    }

    public static void runLater(Callback r) {
        runOnGameThread(r);
    }

    public static void vibrate(boolean hasController, long[] pattern) {
        if (ControllerHandler.controllerConnected && ControllerHandler.hasControllers()) {
            ControllerRegistry.init();
            if (ControllerRegistry.managers.resolve(Objects2.host).getCurrentController() != null) {
                ControllerRegistry.init();
                ControllerRegistry.managers.resolve(Objects2.host).getCurrentController();
            }
        }
        // Vibration runs only when a platform with a vibrator is set, and its failures are
        // ignored.
        if (platform != null && platform.hasVibrator()) {
            try {
                if (hasController) platform.vibratePattern(true, pattern);
                else platform.vibratePattern(false, pattern);
            } catch (Exception ignore) {}
        }
    }

    // ── Lifecycle callbacks ───────────────────────────────────────────────────

    /** Called once on startup; installs the log decorator, input handler and controller listener. */
    public void onCreate() {
        started = true;
        // Install the retaining decorator over the host logger once.
        ActivityHost host = Objects2.host;
        // The instanceof check keeps a repeated onCreate from wrapping the logger twice.
        if (host != null && !(host.logger instanceof AppLog)) {
            host.logger = new AppLog(host.logger);
        }
        // The session's log lines go to game_log.txt, the game log that WndHelp offers to share.
        SessionLog.enabled = true;
        // Uncaught errors go to the crash log (and last_crash.txt on development builds) first.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(previous));
        }

        GLTexture.renderThread = Thread.currentThread();
        if (input == null) input = new InputHandler();
        // Publish the game's input handler onto the device.
        synchronized (Objects2.device) {
            Objects2.device.inputHandler = Game.input;
        }
        Objects2.device.setFlags(4);

        // Register the controller listener once.
        if (ControllerHandler.gamepadDetected == null) {
            try {
                ControllerHandler handle = new ControllerHandler();
                ControllerRegistry.init();
                ControllerRegistry.managers.resolve(Objects2.host).addListener(handle);
                ControllerHandler.gamepadDetected = Boolean.TRUE;
            }
            catch (Throwable e) {
                ControllerHandler.gamepadDetected = Boolean.FALSE;
            }
        }
        // Remembered so that onResize resets render state only when the display object changes.
        lastDisplay = Objects2.viewport.display;
    }

    /** Called on teardown; releases the active scene and audio. */
    public void onDispose() {
        if (currentStage != null) {
            // The outgoing stage gets onUpdate here, just as it does before a scene switch.
            currentStage.onUpdate();
            currentStage = null;
        }
        currentScene = null;
        Music music = Music.INSTANCE;
        synchronized (music) {
            music.current = null;
            music.stop();
        }
        Music ambience = Music.AMBIENCE;
        synchronized (ambience) {
            ambience.current = null;
            ambience.stop();
        }
        Sample sample = Sample.INSTANCE;
        synchronized (sample) {
            // Sounds are disposed first, then all three collections are cleared under the same
            // lock, so no queued name is loaded after teardown.
            for (SoundHandle sound : sample.sounds.values()) {
                sound.dispose();
            }
            sample.sounds.clear();
            sample.queue.clear();
            sample.delayed.clear();
        }
    }

    /** Called when the host activity pauses; releases input and notifies the scene. */
    public void onPause() {
        InputHandler.releaseAllPointers();
        if (currentStage != null) currentStage.onPause();
        // The next frame releases pointers again before handling input.
        paused = true;
        DeviceCompat.logMessage("APP", "paused");
        // Persist the buffered session log lines.
        SessionLog.flushLogs();
        // Reset the cached blend state.
        BlendMode.blendEnabled = true;
        BlendMode.premultipliedAlpha = false;
        BlendMode.stateDirty = false;
        BlendMode.apply();
    }

    /** Called after a scene switch; forwards to the scene stage. */
    public void onResume() {
        if (currentStage != null) {
            currentStage.onEnter();
        }
    }

    /** When set, the next frame only releases pointers and draws nothing. */
    public boolean skipNextFrame;
    public boolean paused;

    /**
     * One frame. Runs queued callbacks, renders the stage, applies a requested scene
     * switch, loads one queued sound, updates audio and the stage, and moves each view's
     * camera (follow and shake).
     */
    public void onRender() {
        ArrayList<Callback> toRun;
        // Callbacks run on a copy outside the lock. A callback that queues another one therefore
        // adds to the list for the next frame rather than to the list being iterated.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.isEmpty()) toRun = null;
            else {
                toRun = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            }
        }
        if (toRun != null)
            for (Callback r : toRun) r.call();

        // After a pause, drop stale pointer state before handling new input.
        if (paused) {
            InputHandler.releaseAllPointers();
            paused = false;
        }
        // A skipped frame also skips the scene switch and the time update, so elapsed does not
        // advance.
        if (skipNextFrame) {
            skipNextFrame = false;
            InputHandler.releaseAllPointers();
            return;
        }

        BlendMode.blendEnabled = true;
        BlendMode.premultipliedAlpha = false;
        BlendMode.stateDirty = false;
        BlendMode.apply();

        // Reset the viewport and scissor, clear to the stage's color, then render the stage.
        if (currentStage != null) {
            // The priority is read as packed RGB: red is bits 16–23, green bits 8–15, blue bits
            // 0–7, and alpha is fixed at 1. Example: 0x336699 gives 0.2, 0.4, 0.6.
            int c = currentStage.getPriority();
            GLES20.glViewport(0, 0, Objects2.viewport.width, Objects2.viewport.height);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glClearColor(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f,
                    (c & 0xFF) / 255f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            currentStage.render();
        }

        lastFrameTime = System.currentTimeMillis();

        // Cap the frame delta at 1/15 s so a stalled frame can't produce a huge step.
        float dt = Math.min(Objects2.viewport.deltaTime, 0.06666667F);
        // The scale is applied after the cap. Example: a raw delta of 0.1 becomes 0.0667, and with
        // timeScale 0.5 that is 0.0333.
        frameDelta = dt * timeScale;
        elapsed += frameDelta;

        // The switch happens after rendering, so the old stage draws this frame and the new stage
        // first draws on the next one.
        if (sceneChangeRequested) {
            sceneChangeRequested = false;
            Class<? extends Stage> scene = pendingScene;
            SwitchHook hook = pendingHook;
            pendingScene = null;
            pendingHook = null;
            if (hook != null) hook.beforeSwitch();

            // Reset the views to a single default view.
            int width = (int) Math.ceil((float) screenWidth / 1);
            int height = (int) Math.ceil((float) screenHeight / 1);
            // A single view spanning screenWidth × screenHeight replaces every existing view.
            View view = new View(0, 0, width, height, 1);
            View.views.clear();
            View.current = view;
            View.addView(view);

            if (currentStage != null) currentStage.onUpdate();
            // Only a change of class is logged; reloading the same scene is not.
            if (scene != currentScene) {
                DeviceCompat.logMessage("SCENE", scene.getSimpleName());
            }
            currentScene = scene;
            // timeScale and elapsed reset on every switch, including a reload.
            timeScale = 1;
            elapsed = 0;
            try {
                currentStage = (Stage) StatusMapper.instantiate(scene);
            } catch (Exception e) {
                reportError(e);
                currentStage = null;
            }
            onResume();
            if (hook != null) hook.afterSwitch();
        }

        InputHandler.flushEvents();
        Sample s = Sample.INSTANCE;
        // Only one queued sound is loaded per frame. It is removed before loading, so a failed
        // load is not retried.
        String OGG_END_HEADER = s.queue.poll();
        if (OGG_END_HEADER != null) try {
            SoundHandle sound = Objects2.tasks.loadSoundEffect(Objects2.assets.resolve(2, OGG_END_HEADER));
            synchronized (s) {
                s.sounds.put(OGG_END_HEADER, sound);
            }
        } catch (Exception e) {
            reportError(e);
        }
        Sample.tick(frameDelta);
        // Sample.tick uses the scaled delta, while music fades use the capped unscaled delta and
        // so ignore timeScale.
        Music.updateFades(dt); // unscaled delta for music fades

        if (currentStage != null) currentStage.onDispose();
        for (View view : View.views) {
            PointF p = view.center;
            float decay = frameDelta;
            // Follow smoothing: the factor is 1 once View.initialized is set, otherwise scaleX ×
            // frameDelta clamped to 0..1. Example: scaleX 5 and delta 0.05 give 0.25.
            float fadeAlpha = View.initialized
                ? 1f : GameMath.clamp(0, view.scaleX * decay, 1);
            Visual followed = view.anchored;
            if (followed != null) {
                float dx = followed.posX + followed.getScaledWidth()  / 2f - (p.x + view.viewWidth  / 2f);
                float dy = followed.posY + followed.getScaledHeight() / 2f - (p.y + view.viewHeight / 2f);
                // Dead zone half-size. Example: viewWidth 200 and rotation 0.2 give maxX 20, so dx
                // 50 becomes 30 and dx 10 becomes 0.
                float maxX = view.viewWidth  * view.rotation / 2f;
                float maxY = view.viewHeight * view.rotation / 2f;
                if (dx > maxX) dx -= maxX;
                else if (dx < -maxX) dx += maxX;
                else dx = 0;
                if (dy > maxY) dy -= maxY;
                else if (dy < -maxY) dy += maxY;
                else dy = 0;
                p.offset(dx * fadeAlpha, dy * fadeAlpha);
            } else if (view.anchor != null) {
                p.offset((view.anchor.x - (p.x + view.viewWidth / 2f)) * fadeAlpha,
                        (view.anchor.y - (p.y + view.viewHeight / 2f)) * fadeAlpha);
            }
            // pivotY counts down by frameDelta. At 0 or below, the shake is zeroed; until then,
            // intensity falls linearly with pivotY. Example: pivotY 0.25, elapsed 0.5 and pivotX 8
            // give 4.
            if (view.pivotY > 0) {
                view.pivotY -= decay;
                if (view.pivotY <= 0) {
                    view.shakeY = 0;
                    view.shakeX = 0;
                } else {
                    float intensity = view.pivotY / view.elapsed * view.pivotX;
                    view.shakeX = (Random.nextFloat() * 2 - 1) * intensity;
                    view.shakeY = (Random.nextFloat() * 2 - 1) * intensity;
                }
            }
        }
    }

    /** Display seen on the last create or resize. */
    public Display lastDisplay;

    /**
     * Called when the surface size changes. A new display resets the quad batch and blend
     * state and marks every cached texture dirty; a changed size updates the screen
     * dimensions and reloads the current scene.
     */
    public void onResize(int width, int height) {
        // A zero size is ignored, so the screen dimensions never become 0.
        if (width == 0 || height == 0) return;
        Display display = Objects2.viewport.display;
        if (display != null && !display.equals(lastDisplay)) {
            lastDisplay = display;
            QuadBatch.plainCameraLocation = -2;
            QuadBatch.tintCameraLocation = -2;
            QuadBatch.currentTexture = null;
            QuadBatch.vertexFloatCount = 0;
            BlendMode.blendEnabled = true;
            BlendMode.premultipliedAlpha = false;
            BlendMode.stateDirty = false;
            BlendMode.apply();
            ArrayList<GLTexture> all;
            // The texture maps are copied under the cache lock, and textures are marked dirty
            // outside it.
            synchronized (TextureCache.class) {
                all = new ArrayList<>(TextureCache.texturesByKey.values());
                all.addAll(TextureCache.texturesByIdentity.values());
            }
            for (GLTexture t : all) t.markDirty(1);
        }
        if (height != screenHeight || width != screenWidth) {
            screenWidth = width;
            screenHeight = height;
            // In legacy mode the window dimensions keep their earlier values.
            if (!DeviceCompat.legacyMode) {
                windowWidth = width;
                windowHeight = height;
            }
            // A pending switch is left in place rather than replaced by the reload. A persistent
            // scene (state not rebuilt from saved data) is laid out again instead.
            if (currentStage instanceof UiScene && ((UiScene) currentStage).persistent) {
                ((UiScene) currentStage).layoutScene();
            } else if (currentScene != null && !sceneChangeRequested) requestScene(currentScene, null);
        }
    }

    /** Callbacks around a scene switch. */
    public interface SwitchHook {
        void afterSwitch();

        void beforeSwitch();
    }
}
