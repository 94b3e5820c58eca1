package unnamed;

/**
 * Scaling and string helpers, as in Interpolator.
 */
public final class Util {

	private Util() {}

	public static String concat(Object... parts) {
		return Interpolator.concat(parts);
	}

	public static String concat(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}

	/** value * factor rounded, at least min. */
	public static int scaleInt(float value, float factor, int min) {
		return Interpolator.scale(value, factor, min);
	}

	/** value * (base + level * perLevel). */
	public static float levelScale(float level, float perLevel, float base, float value) {
		return Interpolator.boost(level, perLevel, base, value);
	}

	/** origin + (to - from) * t. */
	public static float interpolate(float to, float from, float t, float origin) {
		return Interpolator.lerp(to, from, t, origin);
	}
}
