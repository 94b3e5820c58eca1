package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' score submit call (not served here); with no Play Games service it
 * fails as signed out.
 */
public final class LeaderboardSubmit implements ApiCall {
	public final String leaderboardId;
	public final long score;
	public final int kind;

	public LeaderboardSubmit(String leaderboardId, long score, int kind) {
		this.leaderboardId = leaderboardId;
		this.score = score;
		this.kind = kind;
	}

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
