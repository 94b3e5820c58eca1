/*
 * Picks the clock once at class load: variant 0 if elapsedRealtimeNanos can be called, or variant
 * 1 if that call throws anything.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ClockProvider {
    public static final ClockBase CLOCK;

    static {
        ClockBase clock;
        try {
            SystemClock.elapsedRealtimeNanos();
            clock = new ClockSource(0);
        }
        catch (Throwable e) {
            SystemClock.elapsedRealtime();
            clock = new ClockSource(1);
        }
        CLOCK = clock;
    }
}
