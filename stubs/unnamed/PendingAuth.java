package unnamed;

/**
 * Stand-in for Play Games' call awaiting authentication (not served here): a call waiting for
 * Games authentication; holder.primary is the API it goes to.
 */
public final class PendingAuth {
	public final MultiHolder holder;
	public final TaskSource source;

	public PendingAuth(MultiHolder holder, TaskSource source) {
		this.holder = holder;
		this.source = source;
	}
}
