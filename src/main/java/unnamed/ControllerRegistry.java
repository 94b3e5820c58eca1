/*
 * One shared registry maps each host, by identity, to the gamepad manager fetched from Services;
 * lookups and removals are synchronized on the registry.
 */
package unnamed;

import java.util.IdentityHashMap;

/**
 * The game controller manager of each running host; they share the one in Services.
 */
public final class ControllerRegistry {

	public static final ControllerRegistry managers = new ControllerRegistry();

	public final IdentityHashMap<Object, GamepadManager> byHost = new IdentityHashMap<>();
	public int count;

	public static void init() {
		Services.init();
	}

	public final synchronized GamepadManager resolve(Object host) {
		GamepadManager manager = byHost.get(host);
		if (manager == null) {
			Services.init();
			manager = (GamepadManager) Services.registry.get(ServiceKey.GAMEPADS);
			byHost.put(host, manager);
			// count mirrors the map's size after each add or remove.
			count = byHost.size();
		}
		return manager;
	}

	public final synchronized void remove(Object host) {
		byHost.remove(host);
		count = byHost.size();
	}
}
