package unnamed;

/**
 * The system clipboard of the host; manager is the android.content.ClipboardManager.
 */
public final class ClipboardHost {

	public final Object manager;

	public ClipboardHost(Object manager) {
		this.manager = manager;
	}
}
