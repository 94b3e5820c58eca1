package unnamed;

/**
 * How the host sets the game up: the service hubs it hands the view and which sensors it uses.
 */
public final class LaunchConfig {

	public ServiceHub primaryHub;
	public ServiceHub secondaryHub;
	public boolean useCompass;
	public boolean useAccelerometer;
	public boolean useGyroscope;
}
