package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for a Play services API client (not served here): what it was made with, its client
 * (never connected, as Play services are not here) and the listener registrations it holds.
 */
public final class ClientRequest {
	/** The API the client speaks for. */
	public static final Object API = new Object();

	public final Context context;
	public final Object api;
	public final Object options;
	public final Object settings;
	public final int kind;
	public final ServiceClient client;
	public final HashMap registrations = new HashMap();

	public ClientRequest(Context context, Object activity, Object api, Object options, Object settings, int kind) {
		this.context = context;
		this.api = api;
		this.options = options;
		this.settings = settings;
		this.kind = kind;
		this.client = new ServiceClient(context, null);
	}
}
