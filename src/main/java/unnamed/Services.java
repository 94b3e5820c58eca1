package unnamed;

import java.util.EnumMap;

/**
 * The services the host keeps for the game, made on first use: the game controllers.
 */
public final class Services {

	public static final EnumMap<ServiceKey, Object> registry = new EnumMap<>(ServiceKey.class);

	private Services() {}

	public static synchronized void init() {
		if (!registry.containsKey(ServiceKey.GAMEPADS)) {
			registry.put(ServiceKey.GAMEPADS, new GamepadManager());
		}
	}
}
