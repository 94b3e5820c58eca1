package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Play Games' sign-in client (not served here): every sign-in is refused, so the task
 * it gives fails as signed out (status 4, SIGN_IN_REQUIRED).
 */
public final class SignInApiClient {
	/** The API the client speaks for. */
	public static final Object API = new Object();

	public final Context context;
	public final PackageName packageName;
	public final ClientOptions options;

	public SignInApiClient(Activity activity, Object unused, Object api, PackageName packageName, ClientOptions options, int kind) {
		this((Context) activity, packageName, options);
	}

	public SignInApiClient(Application application, Object unused, Object api, PackageName packageName, ClientOptions options, int kind) {
		this((Context) application, packageName, options);
	}

	private SignInApiClient(Context context, PackageName packageName, ClientOptions options) {
		this.context = context;
		this.packageName = packageName;
		this.options = options;
	}

	public PendingTask signIn(SignInStep step, boolean silent) {
		return PendingTask.failed(AuthSessionManager.signedOut());
	}
}
