/*
 * Mirrors whether the IME insets can currently be controlled into a shared AtomicBoolean. The flag
 * is rewritten each time the window's set of controllable insets changes, so other code can poll
 * it.
 */
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsListener implements WindowInsetsController.OnControllableInsetsChangedListener {
   public final AtomicBoolean imeControllable;

   public InsetsListener(AtomicBoolean imeControllable) {
      this.imeControllable = imeControllable;
   }

   @Override
   public final void onControllableInsetsChanged(WindowInsetsController controller, int types) {
      // 8 is the IME insets type
      this.imeControllable.set((types & 8) != 0);
   }
}
