package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' achievement unlock call (not served here); with no Play Games service
 * it fails as signed out.
 */
public final class AchievementUnlock implements ApiCall {
	public final int kind;
	public final String achievementId;

	public AchievementUnlock(int kind, String achievementId) {
		this.kind = kind;
		this.achievementId = achievementId;
	}

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
