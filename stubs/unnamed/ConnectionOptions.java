package unnamed;

/** The options a connection client is made with; nothing reads a member of them. */
public final class ConnectionOptions {
}
