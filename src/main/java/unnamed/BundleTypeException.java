package unnamed;

/**
 * A bundle tree lookup or parse that failed: a missing key, a value of another type, or text that
 * is not a tree.
 */
public class BundleTypeException extends RuntimeException {

	public BundleTypeException(String message) {
		super(message);
	}

	public BundleTypeException(String message, Throwable cause) {
		super(message, cause);
	}
}
