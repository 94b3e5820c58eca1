/*
 * Passes the SourceTimestamp default instance to ByteWrapper unchanged and adds no behavior of its
 * own.
 */
package unnamed;

/** Builds a SourceTimestamp. */
public final class SessionWrapper extends ByteWrapper {
	public SessionWrapper(SourceTimestamp defaultInstance) {
		super(defaultInstance);
	}
}
