package at.solmerel.gate.input;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Input;

/**
 * Names of the controller buttons (key codes 96-110) as each controller family prints them, and
 * the neutral names used for any other controller.
 */
public class KeyNames {

	public static final Map<Integer, String> xbox = names(
			"A", "B", "C", "X", "Y", "Z", "LB", "RB", "LT", "RT", "LS", "RS", "Menu", "View", "Xbox" );

	public static final Map<Integer, String> playstation = names(
			"Cross", "Circle", "C", "Square", "Triangle", "Z", "L1", "R1", "L2", "R2", "L3", "R3", "Options", "Share", "PS" );

	public static final Map<Integer, String> nintendo = names(
			"B", "A", "C", "Y", "X", "Z", "L", "R", "ZL", "ZR", "LS", "RS", "+", "-", "Home" );

	public static final Map<Integer, String> generic = names(
			"A", "B", "C", "X", "Y", "Z", "L1", "R1", "L2", "R2", "L3", "R3", "Start", "Select", "Mode" );

	// names in key code order from button A to mode
	private static Map<Integer, String> names( String... names ) {
		HashMap<Integer, String> map = new HashMap<>();
		for (int i = 0; i < names.length; i++) {
			map.put( Input.Keys.BUTTON_A + i, names[i] );
		}
		return map;
	}
}
