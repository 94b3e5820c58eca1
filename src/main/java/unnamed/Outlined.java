package unnamed;

/**
 * Layout arithmetic, as in Interpolator.
 */
public final class Outlined {

	private Outlined() {}

	/** origin + (outer - inner) / parts. */
	public static float centered(float outer, float inner, float parts, float origin) {
		return Interpolator.center(outer, inner, parts, origin);
	}
}
