package unnamed;

import java.net.URL;

/**
 * Stand-in for the Firebase transport's upload response (not served here): the logging backend's
 * answer to an upload: the HTTP code, a redirect, and how long to wait before the next one.
 */
public final class UploadResponse {
	public final int code;
	public final URL redirect;
	public final long waitMillis;

	public UploadResponse(int code, URL redirect, long waitMillis) {
		this.code = code;
		this.redirect = redirect;
		this.waitMillis = waitMillis;
	}
}
