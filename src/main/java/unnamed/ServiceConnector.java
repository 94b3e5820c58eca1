/*
 * Abstract base type that joins ServiceCallback with Android's ServiceConnection so one subclass
 * implements both.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ServiceConnector implements ServiceCallback, ServiceConnection {}
