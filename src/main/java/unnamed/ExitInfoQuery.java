package unnamed;

import android.app.ActivityManager;

import java.util.List;

/**
 * The app's recorded process exits, newest first (API 30 on).
 */
public final class ExitInfoQuery {

	private ExitInfoQuery() {}

	public static List getHistoricalExitInfo(ActivityManager am) {
		return am.getHistoricalProcessExitReasons(null, 0, 0);
	}
}
