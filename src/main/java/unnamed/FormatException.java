package unnamed;

/** A value did not have the form that was expected of it. */
public class FormatException extends RuntimeException {
	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
