package unnamed;

/**
 * A game controller.
 */
public interface Gamepad {
	String getName();
}
