/*
 * Holds the application's module and config store, and has a static atomic slot for a shared
 * instance.
 */
package unnamed;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

public final class AppHolder
{
  public static final AtomicReference current;
  public final AppModule module;
  public final AuthSessionManager configStore;

  static
  {
    current = new AtomicReference();
  }

  public AppHolder(Application app, AuthSessionManager configStore)
  {
    // The module receives this holder before configStore is assigned, so its constructor would
    // still see configStore as null.
    this.module = new AppModule(this, app);
    this.configStore = configStore;
  }
}
