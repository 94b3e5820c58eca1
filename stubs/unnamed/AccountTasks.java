package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' account calls (not served here): leaderboardsIntent (the leaderboards
 * screen's intent) and flushEvents; with no Play Games service they fail as signed out.
 */
public final class AccountTasks implements ApiCall {
	public static final AccountTasks leaderboardsIntent = new AccountTasks();
	public static final AccountTasks flushEvents = new AccountTasks();

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
