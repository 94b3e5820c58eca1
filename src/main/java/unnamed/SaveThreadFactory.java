package unnamed;

import at.solmerel.gate.android.play.GooglePlayGames;

import java.util.HashMap;
import java.util.concurrent.ThreadFactory;

public final class SaveThreadFactory implements ThreadFactory
{
  @Override
  public final Thread newThread(Runnable r) {
    HashMap achievementLookup = GooglePlayGames.achievementLookup;
    return new Thread(r, "play games saves");
  }
}
