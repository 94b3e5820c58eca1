/*
 * A single unseeded java.util.Random, separate from the stacked streams in Random, so its draws
 * never advance those streams. A bound of zero or less gives 0.
 */
package at.solmerel.gate.utils;

public class VisualRandom {

	public static java.util.Random random = new java.util.Random();

	public static synchronized int nextInt(int bound) {
		return bound <= 0 ? 0 : random.nextInt(bound);
	}

	public static synchronized float nextFloat() {
		return random.nextFloat();
	}

	public static float nextFloatInRange(float min, float max) {
		return nextFloat() * (max - min) + min;
	}

	public static float range(float min, float max) {
		return nextFloatInRange(min, max);
	}

	public static float nextFloatRange(float min, float max) {
		return nextFloatInRange(min, max);
	}
}
