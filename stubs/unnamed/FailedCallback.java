package unnamed;

/** Stand-in for Play services' connection-failed callback (not served here): told when a client failed to connect. */
public interface FailedCallback {
}
