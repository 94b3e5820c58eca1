package unnamed;

/**
 * Stand-in for Play services' API builder defaults (not served here): the defaults shared by the
 * Play services API builders.
 */
public final class ApiDefaults {
	public static final ApiDefaults INSTANCE = new ApiDefaults();

	private ApiDefaults() {}
}
