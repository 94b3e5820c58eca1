package unnamed;

/**
 * Stand-in for the Firebase transport's JSON encoder holder (not served here): holds the JSON
 * encoding configuration of the logging backend.
 */
public final class JsonEncoderHolder {
	public final EncoderConfig config;

	public JsonEncoderHolder(EncoderConfig config) {
		this.config = config;
	}
}
