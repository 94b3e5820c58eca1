package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for Play Games' automatic authenticator (not served here): registered once for the
 * application's activity callbacks; with no Play Games service there is nothing to sign in to.
 */
public final class AppModule implements Application.ActivityLifecycleCallbacks {
	public final AppHolder holder;
	public final Application application;
	public boolean registered;

	public AppModule(AppHolder holder, Application application) {
		this.holder = holder;
		this.application = application;
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override public void onActivityStarted(Activity activity) {}
	@Override public void onActivityResumed(Activity activity) {}
	@Override public void onActivityPaused(Activity activity) {}
	@Override public void onActivityStopped(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	@Override public void onActivityDestroyed(Activity activity) {}
}
