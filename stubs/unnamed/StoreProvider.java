package unnamed;

/**
 * Stand-in for the Firebase transport's scheduler provider (not served here): gives the upload
 * scheduler.
 */
public interface StoreProvider {
	Object get();
}
