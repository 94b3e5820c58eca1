package unnamed;

import android.content.Context;

/** A client made for the application context with its settings. */
public final class RequestClient {
	public final Context context;
	public final RequestConfig config;

	public RequestClient(Context context, RequestConfig config) {
		this.context = context;
		this.config = config;
	}
}
