package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' event logging call (not served here); with no Play Games service it
 * fails as signed out.
 */
public final class SaveResultTask implements ApiCall {
	public final ProgressSave event;

	public SaveResultTask(ProgressSave event) {
		this.event = event;
	}

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
