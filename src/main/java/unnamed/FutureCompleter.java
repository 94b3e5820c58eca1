package unnamed;

/** Completes a CompleterTagFuture; tag names it in the future's description. */
public final class FutureCompleter {
	public Object tag;
}
