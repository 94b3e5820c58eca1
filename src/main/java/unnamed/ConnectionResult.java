package unnamed;

import android.app.PendingIntent;

import java.util.Objects;

/**
 * Stand-in for Play services' connection result: the status of an attempt to reach Play
 * services, with the intent that would resolve it. Play services are not here, so nothing makes a
 * successful one.
 */
public final class ConnectionResult {
	public final int statusCode;
	public final PendingIntent resolution;
	public final String message;

	public ConnectionResult(int statusCode, PendingIntent resolution, String message) {
		this.statusCode = statusCode;
		this.resolution = resolution;
		this.message = message;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ConnectionResult)) return false;
		ConnectionResult other = (ConnectionResult) obj;
		return statusCode == other.statusCode && Objects.equals(resolution, other.resolution)
				&& Objects.equals(message, other.message);
	}

	@Override
	public int hashCode() {
		return Objects.hash(statusCode, resolution, message);
	}
}
