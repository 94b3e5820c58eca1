package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Play Games' sign-in store (not served here): it keeps the context and the account
 * last signed in, and sign-in is refused (status 4, sign-in required), so the game stays signed out.
 */
public final class ConfigStore {
	public final Context context;
	public final AtomicReference<AccountState> accountRef = new AtomicReference<>();

	public ConfigStore(Context context) {
		this.context = context;
	}

	public static PendingTask signIn(Context context, AccountState account) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
