package unnamed;

/** An object could not be written as JSON. */
public final class JsonEncodeException extends Exception {
	public JsonEncodeException(String message) {
		super(message);
	}
}
