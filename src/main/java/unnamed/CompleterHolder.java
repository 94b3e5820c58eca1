package unnamed;

import java.lang.ref.WeakReference;

/** Holds the completer of a future weakly, so a dropped completer can be noticed. */
public final class CompleterHolder {
	public final WeakReference completerRef;

	public CompleterHolder(FutureCompleter completer) {
		this.completerRef = new WeakReference(completer);
	}
}
