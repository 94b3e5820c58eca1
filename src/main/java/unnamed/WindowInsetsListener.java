/*
 * Insets listener that has the launcher recompute its safe area each time inset type 8 is reported
 * as not visible, then lets the view apply the insets as usual.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import at.solmerel.gate.android.AndroidLauncher;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
   public final AndroidLauncher launcher;

   public WindowInsetsListener(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      if (!InsetsCompat.wrap(insets, view).impl.isVisible(8)) {
         this.launcher.updateSafeArea();
      }

      // Returning the view's own result keeps its default inset handling.
      return view.onApplyWindowInsets(insets);
   }
}
