package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.AndroidLauncher;

public final class SystemUiApplier implements Runnable {
  /** Operating mode for this instance. */
  public final int mode;
  /** Android host activity. */
  public final AndroidLauncher launcher;

  @Override
  public final void run() {
    switch (mode) {
    case 0: {
      AndroidLauncher launcher = this.launcher;
      // In multi-window mode the system bars are left untouched.
      if (launcher.isInMultiWindowMode()) {
        return;
      }

      Window window = launcher.getWindow();
      View decorView = launcher.getWindow().getDecorView();
      BaseRequest request = new BaseRequest(decorView);
      ClockBase clockBase;

      // Picks a window helper by API level, newest first, so each device takes the first branch
      // its SDK_INT meets; e.g. API 30 takes the R branch with argument 1, and API 26 the O branch
      // with argument 0.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        clockBase = new ModernWindowDecorHelper(window, request, 1);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        clockBase = new WindowDecorHelper(window, request, 1);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        clockBase = new WindowInsetsAdapter(window, request, 0);
      } else {
        clockBase = new WindowDecorHelper(window, request, 0);
      }

      // Fullscreen hides the bars after setting their transient behavior; otherwise the bars are
      // shown.
      if (GateSettings.isFullscreen()) {
        clockBase.setTransientBarsBehavior();
        clockBase.hideSystemBars();
      } else {
        clockBase.showSystemBars();
      }

      break;
    }
    default: {
      // Any mode other than 0 only asks the launcher to recompute its screen size.
      this.launcher.updateScreenSize();

      break;
    }
    }
  }

  public SystemUiApplier(AndroidLauncher launcher, int mode) {
    this.mode = mode;
    this.launcher = launcher;
  }
}
