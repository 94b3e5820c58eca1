package unnamed;

/** An identifier value that an info request falls back on; MARKER marks a value read from the system. */
public final class Value {
	public static final int MARKER = 1;

	public final String id;
	public final int scope;

	public Value(String id, int scope) {
		this.id = id;
		this.scope = scope;
	}
}
