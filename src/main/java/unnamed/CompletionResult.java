package unnamed;

/** The response a completed request gives its waiting sources. */
public final class CompletionResult {
	public final Object response;

	public CompletionResult(Object response) {
		this.response = response;
	}
}
