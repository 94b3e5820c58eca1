/*
 * Runnable that refreshes the Play Games sign-in state by calling updateSignInState(false) on the
 * owning service; both mode branches make the same call, so mode does not change the outcome.
 */
package unnamed;

import at.solmerel.gate.android.play.GooglePlayGames;

public final class GooglePlayGamesRetryTask implements Runnable {
  /** Operating mode for this instance. */
  public final int mode;
  /** Owning Play Games service instance. */
  public final GooglePlayGames games;

  @Override
  public final void run() {
    switch (mode) {
    case 0: {
      this.games.updateSignInState(false);

      break;
    }
    default: {
      this.games.updateSignInState(false);

      break;
    }
    }
  }

  public GooglePlayGamesRetryTask(GooglePlayGames games, int mode) {
    this.mode = mode;
    this.games = games;
  }
}
