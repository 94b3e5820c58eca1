package at.solmerel.gate;

import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Stage;

import java.util.ArrayList;

/**
 * The game: starts on the title scene and switches scenes for the rest of the code. A switch is
 * applied on the next frame; scenes fade in unless switched without the fade.
 */
public class GateDelver extends Game {

	// read only to make sure the class is initialised
	public static int flags;

	public GateDelver(AndroidPlatformSupport platform) {
		Game.platform = platform;
		Game.gateApp = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GateSettings.applyVolumes();
		// the music and sound switches and the sticks' settings, applied as their change actions apply them
		GateSettings.music.onChange.run();
		GateSettings.soundfx.onChange.run();
		GateSettings.stickDeadZone.onChange.run();
		KeyBindings.load(GateAction.DEFAULT_KEYS, GateAction.DEFAULT_BUTTONS);
		switchScene(TitleScene.class, null);
	}

	public static void switchScene(Class<? extends Stage> scene, SwitchHook hook) {
		requestScene(scene, hook);
	}

	public static void showScene(Class<? extends Stage> scene, SwitchHook hook) {
		requestScene(scene, hook);
	}

	public static void openScene(Class<? extends Stage> scene, SwitchHook hook) {
		requestScene(scene, hook);
	}

	/** Switches to the scene with its fade-in left out. */
	public static void switchSceneNoFade(Class<? extends Stage> scene, SwitchHook hook) {
		requestScene(scene, new NoFade(hook));
	}

	/** Rebuilds the current scene on the next frame. */
	public static void switchScene(SwitchHook hook) {
		resetScene(hook);
	}

	/** Rebuilds the current scene on the next frame, replacing a switch already requested. */
	public static void resetScene(SwitchHook hook) {
		if (currentScene != null) {
			requestScene(currentScene, hook);
		}
	}

	/** Takes the fade that the new scene added off it, then runs the caller's hook. */
	public static class NoFade implements SwitchHook {

		public final SwitchHook hook;

		public NoFade(SwitchHook hook) {
			this.hook = hook;
		}

		@Override
		public void beforeSwitch() {
			if (hook != null) hook.beforeSwitch();
		}

		@Override
		public void afterSwitch() {
			if (currentStage != null) {
				for (Node n : new ArrayList<>(currentStage.layer.children)) {
					if (n instanceof UiScene.Fader) currentStage.layer.removeChild(n);
				}
			}
			if (hook != null) hook.afterSwitch();
		}
	}
}
