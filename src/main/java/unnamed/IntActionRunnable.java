/*
 * Runnable that applies one stored integer in a way chosen by mode: posting an identity callback
 * to the game thread, opening a garden bed list, or moving the selected ranking week.
 */
package unnamed;

import at.solmerel.gate.GateBreak;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.IdentityCallback;
import at.solmerel.gate.scenes.WorldRankingScene;
import at.solmerel.gate.scenes.alliance.GardenBedList;

public final class IntActionRunnable implements Runnable {
  /** Operating mode for this instance. */
  public final int mode;
  /** Stored integer payload. */
  public final int value;

  @Override
  public final void run() {
    switch (mode) {
    case 0: {
      Game.runOnGameThread(new IdentityCallback(value));

      break;
    }
    case 1: {
      new GardenBedList(value).show();

      break;
    }
    case 2: {
      // Steps the selected week back by one; a value of 0 yields -1.
      WorldRankingScene.selectedWeek = value - 1;

      break;
    }
    default: {
      // Steps forward by one and wraps to 0 once it reaches the current week index, e.g. value 4
      // with a current index of 5 gives 0.
      int weekIndex = value + 1;
      if (weekIndex >= GateBreak.weekIndexAt(Game.lastFrameTime)) {
        weekIndex = 0;
      }
      WorldRankingScene.selectedWeek = weekIndex;

      break;
    }
    }
  }

  public IntActionRunnable(int value, int mode) {
    this.mode = mode;
    this.value = value;
  }
}
