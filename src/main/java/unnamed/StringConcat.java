package unnamed;

/**
 * Message keys built from parts, as in Interpolator.
 */
public final class StringConcat {

	private StringConcat() {}

	public static String join(Object... parts) {
		return Interpolator.concat(parts);
	}

	/** joinInt(2, "name_") is "name_2". */
	public static String joinInt(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}
}
