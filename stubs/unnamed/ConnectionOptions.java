package unnamed;

/** Stand-in for Play services' connection options (not served here): nothing reads a member of them. */
public final class ConnectionOptions {
}
