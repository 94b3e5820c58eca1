package unnamed;

/**
 * Stand-in for Firebase components' initialization exception (not served here): starting a
 * component failed.
 */
public final class InitializationException extends RuntimeException {
	public InitializationException(Throwable cause) {
		super(cause);
	}
}
