/*
 * Drives androidx lifecycle state from Activity-level events. dispatchEvent moves a
 * ComponentActivity's registry to the target state of the event. installReportFragment registers
 * the reporting hooks for an activity and adds the tagged report fragment at most once.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class LifecycleHelper {
   /**
    * Acts only on androidx.activity.ComponentActivity activities with a non-null registry; other activities are
    * ignored.
    */
   public static void dispatchEvent(Activity activity, LifecycleEvent event) {
      if (activity instanceof androidx.activity.ComponentActivity) {
         LifecycleRegistry registry = ((androidx.activity.ComponentActivity)activity).getLifecycle();
         if (registry != null) {
            // The main-thread check runs before moveToState, so a call from another thread is
            // checked before any state change.
            registry.enforceMainThread("handleLifecycleEvent");
            registry.moveToState(event.getTargetState());
         }
      }

   }

   public static void installReportFragment(androidx.activity.ComponentActivity activity) {
      // On Q and later, activity lifecycle callbacks are registered in addition to the fragment
      // added below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
      }

      FragmentManager fragmentManager = activity.getFragmentManager();
      // The tag lookup stops a second ReportFragment from being added when this runs again for the
      // same activity. executePendingTransactions makes the commit take effect immediately instead
      // of on a later pass.
      if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
         fragmentManager.beginTransaction()
               .add(new ReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
         fragmentManager.executePendingTransactions();
      }

   }
}
