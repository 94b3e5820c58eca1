package unnamed;

/**
 * Stand-in for Firebase encoders' JSON encoding exception (not served here): an object could not
 * be written as JSON.
 */
public final class JsonEncodeException extends Exception {
	public JsonEncodeException(String message) {
		super(message);
	}
}
