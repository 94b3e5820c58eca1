package unnamed;

import android.content.ServiceConnection;

/**
 * Stand-in for Play services' bound service connection (not served here): a connection to a bound
 * Play service.
 */
public interface BoundServiceConnection extends ServiceConnection {
}
