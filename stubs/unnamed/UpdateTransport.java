package unnamed;

import android.os.Handler;

/** Stand-in for Play Core's connection to the store's update service: runs requests on its handler. */
public final class UpdateTransport {

	public final Handler handler;

	public UpdateTransport(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
