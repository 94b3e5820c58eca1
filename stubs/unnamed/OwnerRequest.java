package unnamed;

import android.os.Bundle;

/**
 * Stand-in for Play services' connection step (not served here): a step of connecting a client to
 * its Play service, with its status code and extras.
 */
public abstract class OwnerRequest {
	public final ServiceClient client;
	public final int statusCode;
	public final Bundle resolution;

	public OwnerRequest(ServiceClient client, int statusCode, Bundle resolution) {
		this.client = client;
		this.statusCode = statusCode;
		this.resolution = resolution;
	}

	public abstract boolean handleSuccess();

	public abstract void handleFailure(ConnectionResult result);
}
