package unnamed;

/**
 * Stand-in for the Firebase transport's pending upload (not served here): an upload of all stored
 * events: the store they come from and the uploader that sends them.
 */
public final class PendingUpload {
	public final Object store;
	public final Object uploader;

	public PendingUpload(Object store, Object uploader) {
		this.store = store;
		this.uploader = uploader;
	}
}
