package unnamed;

import java.net.URL;

/** The logging backend's answer to an upload: the HTTP code, a redirect, and how long to wait before the next one. */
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
