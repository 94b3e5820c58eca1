package unnamed;

/** Starting a component failed. */
public final class InitializationException extends RuntimeException {
	public InitializationException(Throwable cause) {
		super(cause);
	}
}
