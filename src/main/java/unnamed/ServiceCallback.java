package unnamed;

/** Marks a connection to a bound Play service; it has no members of its own. */
public interface ServiceCallback {
}
