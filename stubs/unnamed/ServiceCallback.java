package unnamed;

/**
 * Stand-in for Play services' service connection marker (not served here): marks a connection to a
 * bound Play service; it has no members of its own.
 */
public interface ServiceCallback {
}
