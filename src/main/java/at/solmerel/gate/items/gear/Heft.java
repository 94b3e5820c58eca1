package at.solmerel.gate.items.gear;

/**
 * Small math helper for gear.
 */
public final class Heft {

	private Heft() {}

	/**
	 * Raises {@code n} to a non-negative integer power by repeated multiplication.
	 */
	public static float power(float n, int power){
		float score = 1;
		// A zero or negative power skips the loop and returns 1.
		for (int i = 0; i < power; i++) {
			score *= n;
		}
		return score;
	}
}
