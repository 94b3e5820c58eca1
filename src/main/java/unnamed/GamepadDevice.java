package unnamed;

/**
 * A game controller the device reports: its Android input device id and name.
 */
public final class GamepadDevice implements Gamepad {

	public final int deviceId;
	public final String name;

	public GamepadDevice(int deviceId, String name) {
		this.deviceId = deviceId;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
