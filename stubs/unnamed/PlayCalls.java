package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' player calls (not served here): PROFILE would load the signed-in
 * player's profile image; with no Play Games service it fails as signed out.
 */
public final class PlayCalls implements ApiCall {
	public static final PlayCalls PROFILE = new PlayCalls();

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
