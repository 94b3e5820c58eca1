/*
 * Bounds a float between a lower and an upper limit.
 */
package at.solmerel.gate.utils;

public class GameMath {

	public static float clamp( float min, float value, float max ) {
		// For example, clamp(0, 5, 3) gives 3 and clamp(0, -2, 3) gives 0.
		return value < min ? min : (value > max ? max : value);
	}
}
