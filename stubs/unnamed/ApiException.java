package unnamed;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' ApiException (not served here): a failed call and its status (mStatus). */
public class ApiException extends Exception {
	public final Status mStatus;

	public ApiException(Status status) {
		super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
		this.mStatus = status;
	}
}
