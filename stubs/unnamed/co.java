package unnamed;

import android.content.Context;

/**
 * Stand-in for Play services' package manager wrapper (not served here): a context's package
 * manager access: a is the application context.
 */
public final class co {
	public final Context a;

	public co(Context context) {
		this.a = context;
	}

	public static co a(Context context) {
		Context application = context.getApplicationContext();
		return new co(application != null ? application : context);
	}
}
