package unnamed;

/** Holds the JSON encoding configuration of the logging backend. */
public final class JsonEncoderHolder {
	public final EncoderConfig config;

	public JsonEncoderHolder(EncoderConfig config) {
		this.config = config;
	}
}
