package unnamed;

/**
 * Stand-in for Play services' connection handler (not served here): told when a client connects
 * or fails; nothing here calls it, as none connects.
 */
public interface ConnectionHandler {
}
