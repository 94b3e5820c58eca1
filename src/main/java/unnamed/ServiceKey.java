package unnamed;

/**
 * The services the host keeps for the game.
 */
public enum ServiceKey {
	GAMEPADS
}
