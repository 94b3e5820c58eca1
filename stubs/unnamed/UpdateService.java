package unnamed;

/**
 * Stand-in for Play Core's update service client (Play Core is not served here): no store service
 * exists here, so transport stays null and each request fails with error -9 (no service).
 */
public final class UpdateService {

	public static final PlayLogger LOGGER = new PlayLogger("AppUpdateService");

	public UpdateTransport transport;
}
