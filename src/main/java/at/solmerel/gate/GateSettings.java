/*
 * Wraps each stored preference in a typed handle (Count, Flag, Text or Stamp) that reads and
 * writes through GameSettings under a fixed key. Calling set on a Count or Flag runs its change
 * action, if one was given, after the new value is stored. Text and Stamp handles have no change
 * action. The static helpers read several handles together and push the results into the
 * controller handler and the audio players, or work out values such as the effective full-UI mode
 * and the last chosen class. Settings without a handle, such as fullscreen, the hero names and the
 * last class, are read by key directly.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import unnamed.DeferredAction3;

/** Every stored-setting accessor in one spot; keys map 1:1 to the prefs. */
public class GateSettings extends GameSettings {

	public static final Flag powerSaver = new Flag("power_saver", false, new DeferredAction3(11));
	/**
	 * Built with the one-argument constructor: the default is 0 and it is not clamped, so any
	 * stored integer is returned as it is.
	 */
	public static final Count ZOOM = new Count("zoom");
	/**
	 * Clamped to -1..1 on read, with 0 when the key is absent.
	 */
	public static final Count brightness = new Count("brightness", 0, -1, 1, true, new DeferredAction3(19));
	/**
	 * Clamped to -1..2 on read.
	 */
	public static final Count visualGrid = new Count("visual_grid", 0, -1, 2, true, new DeferredAction3(20));
	/**
	 * Clamped to 1..4 with no change action; a stored 7 reads as 4 and 4 is written back.
	 */
	public static final Count cameraFollow = new Count("camera_follow", 4, 1, 4);
	public static final Count screenShake = new Count("screen_shake", 2, 0, 4);
	/**
	 * Clamped to 0..2, which matches the three entries of GAME_SPEED_FACTORS.
	 */
	public static final Count gameSpeed = new Count("game_speed", 0, 0, 2, true, new DeferredAction3(21));
	/** Speed multipliers, indexed by gameSpeed. */
	public static final float[] GAME_SPEED_FACTORS = {1.0F, 1.6F, 2.5F};

	public static final Flag playGames = new Flag("play_games", true, null);
	public static final Flag DAMAGE_NUMBERS = new Flag("damage_numbers", true, null);
	public static final Flag screenFlashes = new Flag("screen_flashes", true, null);

	/**
	 * Like ZOOM, unclamped with default 0; effectiveFullUi may still report 0 for a nonzero stored
	 * value.
	 */
	public static final Count FULL_UI = new Count("full_ui");
	public static final Count scale = new Count("scale");
	public static final Flag flippedUi = new Flag("flipped_ui", false, null);
	public static final Flag flipTags = new Flag("flip_tags", false, null);
	public static final Flag QUICKSLOT_WATERSKIN = new Flag("quickslot_waterskin", true, null);
	public static final Flag vibration = new Flag("vibration", true, null);
	/**
	 * The range 0..3 indexes the four fontScales.
	 */
	public static final Count textSize = new Count("text_size", 0, 0, 3);
	/**
	 * Clamped to 0..3.
	 */
	public static final Count logSize = new Count("log_size", 0, 0, 3, true, new DeferredAction3(22));

	public static final Count colorVision = new Count("color_vision", 0, 0, 3, true, new DeferredAction3(23));
	public static final Flag highContrast = new Flag("high_contrast", false, new DeferredAction3(22));
	public static final Flag reduceMotion = new Flag("reduce_motion", false, new DeferredAction3(12));
	/**
	 * The range 0..5 indexes the six textScales.
	 */
	public static final Count longPress = new Count("long_press", 2, 0, 5, true, new DeferredAction3(13));
	public static final Flag soundCues = new Flag("sound_cues", false, null);

	/** One value per longPress step. */
	public static final float[] textScales = {0.3F, 0.4F, 0.5F, 0.65F, 0.8F, 1.0F};
	/** One value per text size step. */
	public static final float[] fontScales = {1.0F, 1.17F, 1.34F, 1.5F};

	public static final Flag intro = new Flag("intro", true, null);
	public static final Flag tips = new Flag("tips", true, null);
	/**
	 * A maxLength of 0 means the read goes through the plain getString, with no length bound.
	 */
	public static final Text tipsSeen = new Text(0, "tips_seen");
	public static final Text gateMarks = new Text(0, "gate_marks");
	/** Trait names chosen for the next run, comma separated. */
	public static final Text customEvents = new Text(0, "custom_events");
	public static final Flag muralIntro = new Flag("mural_intro", false, null);
	public static final Flag relaxed = new Flag("relaxed", false, null);
	/**
	 * Read through getBoundedString with a bound of 20; isUnlocked treats an empty value as no
	 * custom seed.
	 */
	public static final Text customSeed = new Text(20, "custom_seed");
	/**
	 * Reads 0 when the key is absent; Stamp has no setter.
	 */
	public static final Stamp lastDaily = new Stamp("last_daily", null);
	public static final Flag worldRanking = new Flag("world_ranking", true, new DeferredAction3(14));

	/**
	 * Clamped to 1..10, default 5, with no change action.
	 */
	public static final Count controllerSens = new Count("controller_sens", 5, 1, 10);
	public static final Count moveSens = new Count("move_sens", 3, 0, 4);
	/**
	 * The range 0..5 indexes the six deadZones; all three stick settings share one change action.
	 */
	public static final Count stickDeadZone = new Count("stick_dead_zone", 2, 0, 5, true, new DeferredAction3(15));
	public static final Flag invertLeftY = new Flag("invert_left_y", false, new DeferredAction3(15));
	public static final Flag invertRightY = new Flag("invert_right_y", false, new DeferredAction3(15));

	/** Dead zone sizes, indexed by stickDeadZone. */
	public static final float[] deadZones = {0.1F, 0.15F, 0.2F, 0.25F, 0.3F, 0.4F};

	// volume levels are stored 0..10
	public static final Count masterVol = new Count("master_vol", 10, 0, 10, true, new DeferredAction3(16));
	public static final Flag music = new Flag("music", true, new DeferredAction3(17));
	public static final Count musicVol = new Count("music_vol", 10, 0, 10, true, new DeferredAction3(16));
	public static final Flag soundfx = new Flag("soundfx", true, new DeferredAction3(18));
	public static final Count sfxVol = new Count("sfx_vol", 10, 0, 10, true, new DeferredAction3(16));
	public static final Count ambienceVol = new Count("ambience_vol", 6, 0, 10, true, new DeferredAction3(16));
	/**
	 * Assigned in the static block below rather than at its declaration.
	 */
	public static final Flag SYSTEM_FONT;

	static {
		// constructed but not kept
		new Flag("music_bg", true, null);
		SYSTEM_FONT = new Flag("system_font", false, null);
	}

	/**
	 * Copies the stick settings into the controller handler, then reruns applyDeadzone on each
	 * stick's raw reading so the processed values reflect the new settings at once.
	 */
	public static void applyStickSettings() {
		// The index is bounded again so the deadZones lookup cannot go out of range.
		int i = Math.max(0, Math.min(5, stickDeadZone.get()));
		float dead = deadZones[i];
		boolean iy = invertLeftY.get();
		boolean oy = invertRightY.get();
		// Every entry of deadZones already lies inside 0..0.9; the clamp keeps the handler in
		// range if the table changes.
		ControllerHandler.deadzone = Math.max(0.0F, Math.min(0.9F, dead));
		ControllerHandler.invertLeftStickY = iy;
		ControllerHandler.invertRightStickY = oy;
		ControllerHandler.applyDeadzone(ControllerHandler.leftStickRaw, iy, ControllerHandler.leftStick);
		ControllerHandler.applyDeadzone(ControllerHandler.rightStickRaw, ControllerHandler.invertRightStickY, ControllerHandler.rightStick);
	}

	/** Squares each 0..10 level onto a 0..1 volume, scaled by the master level. */
	public static void applyVolumes() {
		// Example: master 7 gives 49/100 = 0.49, music 5 gives 0.25, so music plays at 0.25 * 0.49
		// = 0.1225; a level of 0 for either silences it.
		int masterLevel = masterVol.get();
		float master = masterLevel * masterLevel / 100.0F;
		Music music = Music.INSTANCE;
		int musicLevel = musicVol.get();
		music.volume(musicLevel * musicLevel / 100.0F * master);
		Sample sample = Sample.INSTANCE;
		int sfxLevel = sfxVol.get();
		float sfxVolume = sfxLevel * sfxLevel / 100.0F * master;
		// The effect volume is written under the Sample instance's lock rather than through a
		// method call.
		synchronized (sample) {
			sample.volume = sfxVolume;
		}
		Music ambience = Music.AMBIENCE;
		int ambienceLevel = ambienceVol.get();
		ambience.volume(ambienceLevel * ambienceLevel / 100.0F * master);
	}

	public static boolean isARankRun() {
		return Run.instance.gameMode == Gate.GameMode.ARANK;
	}

	public static boolean isFullscreen() {
		// Falls back to DeviceCompat.fullscreenDefault when the key has never been stored.
		return GameSettings.getBoolean("fullscreen", DeviceCompat.fullscreenDefault);
	}

	/**
	 * A null class yields the empty string; otherwise the name is stored per class under its enum
	 * name.
	 */
	public static String heroName(HeroClass hc) {
		if (hc == null) {
			return "";
		}
		return GameSettings.getString("hero_name_" + hc.name(), "");
	}

	/** Stores the trimmed name; the class's default title is stored as empty. */
	public static void setHeroName(HeroClass hc, String name) {
		// Both hc and name are dereferenced, so neither may be null.
		String trimmed = name.trim();
		// Storing empty when the name equals the class's translated title means heroName then
		// returns the empty string.
		String stored = trimmed.equals(Messages.get(hc.nameKey())) ? "" : trimmed;
		GameSettings.putString("hero_name_" + hc.name(), stored);
	}

	/** The stored full UI mode, or 0 when the screen is too small for it. */
	public static int effectiveFullUi() {
		int value = FULL_UI.get();
		// Example: a 720x400 window gives min(2.0, 2.0) = 2.0; with pixelScale 1 that is not below
		// 2.0, so the value is kept, while with pixelScale 1.5 it is below 3.0, so 0 is returned.
		return value > 0 && Math.min(Game.windowWidth / 360.0F, Game.windowHeight / 200.0F) < Game.pixelScale * 2.0F ? 0 : value;
	}

	public static int lastClass() {
		// MONARCH is the fallback when no class was ever stored.
		int fallback = HeroClass.MONARCH.ordinal();
		int last = HeroClass.values().length - 1;
		int stored = GameSettings.getInt(fallback, "last_class");
		int value = Math.max(0, Math.min(last, stored));
		// An out-of-range stored index, such as one past the last class, is clamped and written
		// back so later reads agree.
		if (value != stored) {
			GameSettings.putInt(value, "last_class");
		}
		return value;
	}

	public static boolean isRankedRun() {
		Gate.GameMode mode = Run.instance.gameMode;
		return mode == Gate.GameMode.SRANK || mode == Gate.GameMode.WORLDRANK;
	}

	/** Integer setting; when clamped, an out-of-range stored value is corrected on read. */
	public static final class Count extends Pref {
		public final int defaultValue;
		public final int min;
		public final int max;
		public final boolean clamped;

		/**
		 * min and max only matter when clamped is true.
		 */
		public Count(String key, int defaultValue, int min, int max, boolean clamped, Runnable onChange) {
			super(key, onChange);
			this.defaultValue = defaultValue;
			this.min = min;
			this.max = max;
			this.clamped = clamped;
		}

		public Count(String key, int defaultValue, int min, int max) {
			// Every Count built this way is clamped and has no change action.
			this(key, defaultValue, min, max, true, null);
		}

		public Count(String key) {
			// With clamped false, min and max of 0 are never used.
			this(key, 0, 0, 0, false, null);
		}

		public final int get() {
			if (clamped) {
				// defaultValue is the fallback passed to GameSettings.getInt when the key is
				// absent.
				int stored = GameSettings.getInt(defaultValue, key);
				int value = Math.max(min, Math.min(max, stored));
				// Writing the corrected value back means the next read finds it in range without
				// correcting it again.
				if (value != stored) {
					GameSettings.putInt(value, key);
				}
				return value;
			}
			return GameSettings.getInt(defaultValue, key);
		}

		/**
		 * set stores the value as given without clamping; an out-of-range value is corrected by
		 * the next get.
		 */
		public final void set(int value) {
			GameSettings.putInt(value, key);
			Runnable action = onChange;
			// The change action runs only after the new value is stored, so it reads the updated
			// setting.
			if (action != null) {
				action.run();
			}
		}
	}

	public static final class Flag extends Pref {
		public final boolean defaultValue;

		public Flag(String key, boolean defaultValue, Runnable onChange) {
			super(key, onChange);
			this.defaultValue = defaultValue;
		}

		public final boolean get() {
			return GameSettings.getBoolean(key, defaultValue);
		}

		public final void set(boolean value) {
			GameSettings.putBoolean(key, value);
			Runnable action = onChange;
			if (action != null) {
				action.run();
			}
		}
	}

	/** String setting; a positive maxLength bounds the read value. */
	public static final class Text extends Pref {
		public final int maxLength;

		public Text(int maxLength, String key) {
			super(key, null);
			this.maxLength = maxLength;
		}

		public final String get() {
			if (maxLength > 0) {
				// The read goes through getBoundedString only when maxLength is positive; both
				// paths return empty when the key is absent.
				return GameSettings.getBoundedString(maxLength, key, "");
			}
			return GameSettings.getString(key, "");
		}

		/**
		 * No change action runs, since a Text handle is always built with none.
		 */
		public final void set(String value) {
			GameSettings.putString(key, value);
		}
	}

	public static final class Stamp extends Pref {
		public Stamp(String key, Runnable onChange) {
			super(key, onChange);
		}

		public final long get() {
			return GameSettings.getLong(key, 0L);
		}
	}

	/**
	 * Base of all handles: the preference key and an optional change action, which may be null.
	 */
	public abstract static class Pref {
		public final String key;
		public final Runnable onChange;

		public Pref(String key, Runnable onChange) {
			this.key = key;
			this.onChange = onChange;
		}
	}
}
