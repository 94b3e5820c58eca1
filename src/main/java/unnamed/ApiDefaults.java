package unnamed;

/** The defaults shared by the Play services API builders. */
public final class ApiDefaults {
	public static final ApiDefaults INSTANCE = new ApiDefaults();

	private ApiDefaults() {}
}
