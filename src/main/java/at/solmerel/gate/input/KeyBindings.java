/*
 * Maps key and button codes to GameActions through three tables, looked up in the order primary,
 * secondary, mouse. load reads the first two from keybinds.dat by action name and falls back to
 * copies of the given defaults when the read throws. save writes them back as parallel arrays.
 * getKeyName turns a code into a display label, preferring the current controller family's names.
 */
package at.solmerel.gate.input;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.Input;

import unnamed.LabelFormat;

public class KeyBindings {

	/**
	 * load replaces these maps outright, so code holding an old reference does not see reloaded
	 * bindings.
	 */
	public static LinkedHashMap<Integer, GameAction> primaryBindings = new LinkedHashMap<>();
	public static LinkedHashMap<Integer, GameAction> secondaryBindings = new LinkedHashMap<>();
	/**
	 * Neither load nor save touches this map, so mouse entries are neither saved nor reset.
	 */
	public static final LinkedHashMap<Integer, GameAction> mouseBindings = new LinkedHashMap<>();

	/**
	 * When set, InputHandler queues every in-range code as a key event and skips the action
	 * lookup.
	 */
	public static boolean rawInput = false;

	public static final String BINDINGS_FILE = "keybinds.dat";

	/**
	 * Reads the keyboard and controller bindings kept in keybinds.dat; without that file (first
	 * start, or a failed read) the given defaults are used.
	 */
	public static void load(Map<Integer, GameAction> defaults, Map<Integer, GameAction> controllerDefaults) {
		try {
			Bundle bundle = FileUtils.read(BINDINGS_FILE);
			// Both tables come from one bundle; an IOException on the read sends both back to the
			// defaults.
			primaryBindings = read(bundle, "keys", "actions");
			secondaryBindings = read(bundle, "buttons", "button_actions");
		} catch (IOException e) {
			primaryBindings = new LinkedHashMap<>(defaults);
			secondaryBindings = new LinkedHashMap<>(controllerDefaults);
		}
	}

	/**
	 * Keys and action names are kept as two parallel arrays; a name no action has any more is
	 * dropped.
	 */
	public static LinkedHashMap<Integer, GameAction> read(Bundle bundle, String keysName, String actionsName) {
		int[] keys = bundle.getInts(keysName);
		String[] names = bundle.getStrings(actionsName);
		LinkedHashMap<Integer, GameAction> map = new LinkedHashMap<>();
		// Pairs entries up to the shorter array. Each name is matched against a snapshot of all
		// actions, and a repeated key keeps the later action.
		for (int i = 0; i < Math.min(keys.length, names.length); i++) {
			for (GameAction action : GameAction.getAllActions()) {
				if (action.name.equals(names[i])) {
					map.put(keys[i], action);
					break;
				}
			}
		}
		return map;
	}

	public static void save() {
		Bundle bundle = new Bundle();
		write(bundle, primaryBindings, "keys", "actions");
		write(bundle, secondaryBindings, "buttons", "button_actions");
		try {
			FileUtils.write(BINDINGS_FILE, bundle);
		} catch (IOException e) {
			// Write errors are reported rather than thrown.
			Game.reportError(e);
		}
	}

	public static void write(Bundle bundle, LinkedHashMap<Integer, GameAction> map, String keysName, String actionsName) {
		int[] keys = new int[map.size()];
		String[] names = new String[map.size()];
		int i = 0;
		// Keys and names go to the same index in the map's insertion order, which read relies on
		// to pair them.
		for (Map.Entry<Integer, GameAction> entry : map.entrySet()) {
			keys[i] = entry.getKey();
			names[i++] = entry.getValue().name;
		}
		bundle.putInts(keysName, keys);
		bundle.putStrings(actionsName, names);
	}

	public static GameAction getAction(int keyCode) {
		GameAction g = primaryBindings.get(keyCode);
		if (g == null) g = secondaryBindings.get(keyCode);
		if (g == null) g = mouseBindings.get(keyCode);
		// Never null: an unbound code returns GameAction.none.
		return g == null ? GameAction.none : g;
	}

	public static int getKeyCode(GameAction action, boolean secondary) {
		ArrayList<Integer> keys;
		if (secondary) keys = findKeysFor(secondaryBindings, action);
		else keys = findKeysFor(primaryBindings, action);
		// Returns the first bound key in insertion order, or 0 when the action has none.
		return keys.isEmpty() ? 0 : keys.get(0);
	}

	/**
	 * Lookup order is the family table, then generic names, then D-pad labels for 1019-1022. Any
	 * other code from 1000 up gets a "Mouse " label numbered keyCode - 999, so 1003 uses 4.
	 * Everything else falls back to the libGDX key name.
	 */
	public static String getKeyName(int keyCode) {

		Map<Integer, String> controllerMap = null;
		switch (ControllerHandler.family) {
			case XBOX:
				controllerMap = KeyNames.xbox;
				break;
			case PLAYSTATION:
				controllerMap = KeyNames.playstation;
				break;
			case NINTENDO:
				controllerMap = KeyNames.nintendo;
				break;
		}
		String fromController = controllerMap == null ? null : controllerMap.get(keyCode);
		if (fromController != null) return fromController;

		if (KeyNames.generic.containsKey(keyCode)) return KeyNames.generic.get(keyCode);

		if (keyCode == 1019) return Input.Keys.toString(Input.Keys.DPAD_UP);
		if (keyCode == 1020) return Input.Keys.toString(Input.Keys.DPAD_DOWN);
		if (keyCode == 1021) return Input.Keys.toString(Input.Keys.DPAD_LEFT);
		if (keyCode == 1022) return Input.Keys.toString(Input.Keys.DPAD_RIGHT);

		if (keyCode >= 1000) return LabelFormat.prefixed(keyCode - 999, "Mouse ");

		return Input.Keys.toString(keyCode);
	}

	/**
	 * Compares actions by identity and collects every code bound to the action, in insertion
	 * order.
	 */
	public static ArrayList<Integer> findKeysFor(LinkedHashMap<Integer, GameAction> map, GameAction action) {
		ArrayList<Integer> result = new ArrayList<>();
		Set<Integer> keys = map.keySet();
		for (int k : keys) {
			GameAction act = map.get(k);
			if (act == action) result.add(k);
		}
		return result;
	}
}
