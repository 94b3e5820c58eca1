package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' intent calls (not served here): achievementsIntent would give the
 * achievements screen's intent; with no Play Games service it fails as signed out.
 */
public final class IntentCalls implements ApiCall {
	public static final IntentCalls achievementsIntent = new IntentCalls();

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
