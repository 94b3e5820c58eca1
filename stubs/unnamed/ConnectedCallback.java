package unnamed;

/** Stand-in for Play services' connected callback (not served here): told when a client has connected; none does here. */
public interface ConnectedCallback {
}
