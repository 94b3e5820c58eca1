package unnamed;

/**
 * Stand-in for the Firebase transport's priority codes (not served here): the stored number of an
 * EventPriority is its position (DEFAULT 0, VERY_LOW 1, HIGHEST 2).
 */
public final class PriorityCodes {
	private PriorityCodes() {}

	public static EventPriority fromValue(int value) {
		EventPriority[] values = EventPriority.values();
		if (value < 0 || value >= values.length) {
			throw new IllegalArgumentException("Unknown Priority for value " + value);
		}
		return values[value];
	}

	public static int toInt(EventPriority priority) {
		return priority.ordinal();
	}
}
