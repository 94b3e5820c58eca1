package unnamed;

/**
 * Stand-in for Play services' service binding store (not served here): where a service binding
 * keeps what it was handed; nothing reads a member of it.
 */
public interface ServiceStore {
}
