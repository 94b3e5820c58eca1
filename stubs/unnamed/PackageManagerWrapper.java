package unnamed;

import android.content.Context;

/**
 * Stand-in for Play services' PackageManagerWrapper (not served here): a context's package
 * manager access: context is the application context.
 */
public final class PackageManagerWrapper {
	public final Context context;

	public PackageManagerWrapper(Context context) {
		this.context = context;
	}

	public static PackageManagerWrapper packageManager(Context context) {
		Context application = context.getApplicationContext();
		return new PackageManagerWrapper(application != null ? application : context);
	}
}
