package unnamed;

/**
 * Stand-in for the Firebase transport's upload constraint (not served here): a device state that
 * an upload may wait for.
 */
public enum Constraint {
	NETWORK_UNMETERED,
	DEVICE_IDLE,
	DEVICE_CHARGING
}
