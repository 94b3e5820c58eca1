package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' bound service client (not served here): a client bound to a Play
 * service, with the proxy of the service's binder interface. Play services are not here, so none
 * is ever bound; the calls that would run on one never run.
 */
public class ServiceClient {
	public final Context context;
	public final InterfaceProxy service;
	public final PopupManager popupManager = new PopupManager();
	/** The main thread, where the client's callbacks run. */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/** What a service request carries, and who hears of a failed connection. */
	public Object requestArgs;
	public TaggedHolder connectionReporter;
	public int requests;
	/** Who hears how connecting went, and the last failure. */
	public final Reports reportCallbacks = new Reports();
	public ConnectionResult lastFailure;

	public ServiceClient(Context context, InterfaceProxy service) {
		this.context = context;
		this.service = service;
	}

	public InterfaceProxy getService() {
		if (service == null) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
		return service;
	}

	/** Asks the bound service for its interface; with no service here only the request is counted. */
	public void requestService(Object accountAccessor, Object args) {
		requests++;
	}

	public void handleConnectionFailure(ConnectionResult result) {
		lastFailure = result;
		if (connectionReporter != null && connectionReporter.payload instanceof ConnectionListener) {
			((ConnectionListener) connectionReporter.payload).onConnectionFailed(result);
		}
	}

	/** Passes connection outcomes on to the listeners added. */
	public static final class Reports {
		public final java.util.ArrayList<ConnectionListener> listeners = new java.util.ArrayList<>();

		public void report(ConnectionResult result) {
			if (result.statusCode == 0) return;
			for (ConnectionListener listener : listeners) {
				listener.onConnectionFailed(result);
			}
		}
	}

	/** Places the Games popups of a client. */
	public static final class PopupManager {
		public final PopupBinding binding = new PopupBinding();
	}
}
