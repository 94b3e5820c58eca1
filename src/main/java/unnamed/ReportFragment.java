/*
 * Turns its activity's lifecycle into LifecycleEvent values sent through
 * LifecycleHelper.dispatchEvent, in two ways: the fragment's own callbacks forward each event
 * after calling super, and LifecycleCallbacks forwards them from the activity's pre- and post-
 * callbacks. Every dispatch names the activity directly, through getActivity() or the callback
 * argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

/** The fragment that reports its activity's lifecycle events to the activity's registry. */
public class ReportFragment extends Fragment {
	public final int kind;

	public ReportFragment(int kind) {
		this.kind = kind;
	}

	/**
	 * The framework re-creates a fragment through its public no-argument constructor, so this one
	 * must exist; it fixes kind to 0.
	 */
	public ReportFragment() {
		this(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated fires once the activity's onCreate has finished, so ON_CREATE reaches
		// observers after the activity is set up.
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_CREATE);
	}

	@Override
	public void onStart() {
		super.onStart();
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_START);
	}

	@Override
	public void onResume() {
		super.onResume();
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_RESUME);
	}

	@Override
	public void onPause() {
		super.onPause();
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_PAUSE);
	}

	@Override
	public void onStop() {
		super.onStop();
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_STOP);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LifecycleHelper.dispatchEvent(getActivity(), LifecycleEvent.ON_DESTROY);
	}

	/** From API 29 the activity's own callbacks report the events (the fragment then adds none twice). */
	public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		/**
		 * The plain callbacks stay empty because the pre and post callbacks already cover each
		 * event; dispatching here as well would send it twice.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

		@Override
		public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
			// Post callbacks run after the activity's own onCreate, onStart and onResume, so the
			// create, start and resume events reach observers after the activity has done its
			// work.
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_CREATE);
		}

		@Override
		public void onActivityStarted(Activity activity) {}

		@Override
		public void onActivityPostStarted(Activity activity) {
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_START);
		}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivityPostResumed(Activity activity) {
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_RESUME);
		}

		@Override
		public void onActivityPrePaused(Activity activity) {
			// Pre callbacks run before the activity's onPause, onStop and onDestroy, so the pause,
			// stop and destroy events reach observers while the activity is still in its earlier
			// state.
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_PAUSE);
		}

		@Override
		public void onActivityPaused(Activity activity) {}

		@Override
		public void onActivityPreStopped(Activity activity) {
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_STOP);
		}

		@Override
		public void onActivityStopped(Activity activity) {}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		@Override
		public void onActivityPreDestroyed(Activity activity) {
			LifecycleHelper.dispatchEvent(activity, LifecycleEvent.ON_DESTROY);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {}
	}
}
