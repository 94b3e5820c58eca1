/*
 * Thread factory that gives every thread it creates the name "play games saves".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class SaveThreadFactory implements ThreadFactory
{
  @Override
  public final Thread newThread(Runnable r) {
    return new Thread(r, "play games saves");
  }
}
