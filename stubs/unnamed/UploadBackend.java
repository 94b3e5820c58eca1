package unnamed;

/**
 * Stand-in for the Firebase transport's logging backend (not served here): the logging backend's
 * settings: the read timeout (ms) and the JSON encoder of its requests.
 */
public final class UploadBackend {
	public final int readTimeout;
	public final JsonEncoderHolder encoder;

	public UploadBackend(int readTimeout, JsonEncoderHolder encoder) {
		this.readTimeout = readTimeout;
		this.encoder = encoder;
	}
}
