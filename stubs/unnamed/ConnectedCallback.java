package unnamed;

/** Told when a Play services client has connected; none does here. */
public interface ConnectedCallback {
}
