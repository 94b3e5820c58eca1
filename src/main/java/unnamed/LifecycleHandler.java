/*
 * Lifecycle listener that acts on the host application by mode. Mode 0 treats the host as the
 * launcher: on pause it pauses its music players and sound pool, and on dispose it releases its
 * task holder. Any other mode removes the host's controller manager on dispose and logs how many
 * remain. resume does nothing, and the three private hook methods are empty.
 */
package unnamed;

import android.media.SoundPool;

import com.badlogic.gdx.LifecycleListener;

import at.solmerel.gate.android.AndroidLauncher;

import java.util.ArrayList;

public final class LifecycleHandler implements LifecycleListener {
  /** Operating mode for this instance. */
  public final int mode;
  /** Owning application instance. */
  public final ActivityHost launcherRef;

  private void initHooks() {}
  private void releaseHooks() {}
  private void flushHooks() {}

  @Override
  public final void dispose() {
    switch (mode) {
    case 0: {
      ((AndroidLauncher) this.launcherRef).taskHolder.dispose();
      break;
    }
    default: {
      // count is read after the removal, so the log shows the managers that remain.
      ControllerRegistry gdx = ControllerRegistry.managers;
      gdx.remove(launcherRef);

      AppGlobals.app.log("Controllers", "removed manager for application, " + gdx.count + " managers active");

      break;
    }
    }
  }

  @Override
  public final void pause() {
    switch (mode) {
    case 0: {
      TaskHolder taskHolder = ((AndroidLauncher) this.launcherRef).taskHolder;
      // The player list is iterated while holding its own monitor.
      synchronized (taskHolder.second) {
        for (Object entry : (ArrayList) taskHolder.second) {
          PlayerHandle loopPlayer = (PlayerHandle) entry;
          if (loopPlayer.isPlaying()) {
            if (loopPlayer.mediaPlayer != null) {
              // MediaPlayer.pause throws IllegalStateException in states where it cannot pause;
              // the error is logged only when logLevel is at least 1, and the loop moves on to the
              // next player.
              try {
                if (loopPlayer.mediaPlayer.isPlaying()) {
                  loopPlayer.mediaPlayer.pause();
                }
              } catch (IllegalStateException e) {
                ActivityHost app = AppGlobals.app;
                if (app.logLevel >= 1) {
                  app.logger.logException("AndroidMusic", "Error trying to pause music", e);
                }
              }
              loopPlayer.wasPlaying = false;
            }
            loopPlayer.wasPlaying = true;
          } else {
            loopPlayer.wasPlaying = false;
          }
        }
      }

      ((SoundPool) taskHolder.first).autoPause();

      break;
    }
    default: {
      break;
    }
    }
  }

  @Override
  public final void resume() {
    switch (mode) {
    default:
      break;
    }
  }

  public LifecycleHandler(ActivityHost launcherRef, int mode) {
    this.mode = mode;
    this.launcherRef = launcherRef;
  }
}
