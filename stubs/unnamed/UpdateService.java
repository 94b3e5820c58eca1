package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play Core's update service client (Play Core is not served here): its transport runs
 * each request on the main thread, where the request is answered as the store answers when there is
 * no update (see UpdateRequest).
 */
public final class UpdateService {

	public static final PlayLogger LOGGER = new PlayLogger("AppUpdateService");

	public UpdateTransport transport = new UpdateTransport(new Handler(Looper.getMainLooper()));
}
