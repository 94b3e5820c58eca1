/*
 * Base for helpers tied to one activity through a headless LifecycleFragment. getOrCreate tries a
 * weak map keyed by activity, then the fragment manager under the tag LifecycleFragmentImpl, and
 * adds a new fragment only when neither yields a live one. It caches the result weakly so the
 * activity and fragment can still be collected. Subclasses get empty lifecycle hooks to override
 * and must implement onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class LifecycleFragmentHelper {

    public final LifecycleFragment fragment;

    public LifecycleFragmentHelper(LifecycleFragment fragment) {
        this.fragment = fragment;
    }

    public static LifecycleFragment getOrCreate(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");

        WeakHashMap fragments = LifecycleFragment.fragments;
        // The weak reference may already be cleared, and a null get() falls through to the
        // fragment manager lookup.
        Reference reference = (WeakReference) fragments.get(activity);
        LifecycleFragment fragment;
        if (reference != null) {
            fragment = (LifecycleFragment) reference.get();
            if (fragment != null) {
                return fragment;
            }
        }
        try {
            fragment = (LifecycleFragment) activity.getFragmentManager()
                    .findFragmentByTag("LifecycleFragmentImpl");
        } catch (ClassCastException e) {
            throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl", e);
        }
        // A fragment that is being removed is not reused. commitAllowingStateLoss lets the add go
        // ahead even after the activity has saved its state.
        if (fragment == null || fragment.isRemoving()) {
            fragment = new LifecycleFragment();
            activity.getFragmentManager().beginTransaction().add(fragment,
                    "LifecycleFragmentImpl").commitAllowingStateLoss();
        }
        fragments.put(activity, new WeakReference(
                fragment));

        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onStart() {}

    public void onStop() {}

    public void onSaveInstanceState(Bundle outState) {}

    public abstract void onDestroy();

    public final Activity getActivity() {
        Activity activity = fragment.getActivity();
        Preconditions.checkNotNull(activity);
        return activity;
    }
}
