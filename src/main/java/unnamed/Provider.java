package unnamed;

/** Gives an instance on each call. */
public interface Provider {
	Object get();
}
