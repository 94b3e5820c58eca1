/*
 * Reports whether Android system tracing is currently enabled.
 */
package unnamed;

import android.os.Trace;

public abstract class Tracer {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
