package unnamed;

/**
 * Key labels, as in Interpolator.
 */
public final class LabelFormat {

	private LabelFormat() {}

	/** prefixed(4, "Mouse ") is "Mouse 4". */
	public static String prefixed(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}
}
