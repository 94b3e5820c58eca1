/*
 * Runnable that acts on one ActivityHost by a kind code: kind 0 starts the host's worker, and any
 * other kind finishes the host.
 */
package unnamed;

public final class ActivityTask implements Runnable
{
  public final int kind;
  public final ActivityHost host;

  public ActivityTask(ActivityHost host, int kind)
  {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void run()
  {
    ActivityHost host;
    switch (kind)
    {
    default:
      host = this.host;
      host.finish();
      return;
    case 0:
    }
    this.host.worker.start();
  }
}
