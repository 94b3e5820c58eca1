package unnamed;

/**
 * Stand-in for Play Games' call builder (not served here): builds a Games call: the remote part to
 * run and the method key that names it.
 */
public final class CallBuilder {
	public RemoteCallable call;
	public int methodKey;
	public boolean built;

	public static CallBuilder builder() {
		return new CallBuilder();
	}

	public CallBuilder build() {
		if (call == null) {
			throw new IllegalArgumentException("execute parameter required");
		}
		built = true;
		return this;
	}
}
