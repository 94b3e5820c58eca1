package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' failed snapshot result (not served here): a snapshot whose contents
 * could not be had (status 4002); the metadata may still be there.
 */
public final class FailureResult extends ApiException {
	public FailureResult(Status status) {
		super(status);
	}
}
