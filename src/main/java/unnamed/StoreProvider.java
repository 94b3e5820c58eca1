package unnamed;

/** Gives the upload scheduler. */
public interface StoreProvider {
	Object get();
}
