package unnamed;

import com.google.android.gms.common.api.Status;

/** A snapshot whose contents could not be had (status 4002); the metadata may still be there. */
public final class FailureResult extends ApiException {
	public FailureResult(Status status) {
		super(status);
	}
}
