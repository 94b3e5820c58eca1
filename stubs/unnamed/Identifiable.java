package unnamed;

/**
 * Stand-in for Play Games' freezable data object (not served here): a Play Games data object that
 * gives an unchanging copy of itself (freeze).
 */
public interface Identifiable {
	Object freeze();
}
