/*
 * Passes the activity to the tracker on creation, start and resume, so the tracker hears of each
 * activity as it comes forward.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells the tracker about each activity that is created, started or resumed. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
	public final ActivityTracker tracker;

	public ActivityCallbacks(ActivityTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		tracker.updateActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		tracker.updateActivity(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		tracker.updateActivity(activity);
	}

	/**
	 * The pause, stop, state-saving and destroy callbacks pass nothing on. The tracker has heard
	 * nothing since the last create, start or resume.
	 */
	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
