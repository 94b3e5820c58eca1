package unnamed;

/**
 * Stand-in for Firebase encoders' encoding exception (not served here): an object could not be
 * encoded.
 */
public final class EncodingException extends RuntimeException {
	public EncodingException(String message) {
		super(message);
	}
}
