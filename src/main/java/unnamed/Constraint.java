package unnamed;

/** A device state that an upload may wait for. */
public enum Constraint {
	NETWORK_UNMETERED,
	DEVICE_IDLE,
	DEVICE_CHARGING
}
