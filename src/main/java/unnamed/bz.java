package unnamed;

import android.content.ServiceConnection;

/** A connection to a bound Play service. */
public interface bz extends ServiceConnection {
}
