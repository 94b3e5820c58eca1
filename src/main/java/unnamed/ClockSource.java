/*
 * Supplies time since boot in nanoseconds, picking at construction between the platform's
 * nanosecond clock and its millisecond clock scaled up.
 */
package unnamed;

import android.os.SystemClock;

public final class ClockSource extends ClockBase {
    public final int clockType;

    public ClockSource(int type) {
        super();
        clockType = type;
    }

    @Override
    public final long nowNanos() {
        int type = clockType;
        switch (type) {
            case 0:
                return SystemClock.elapsedRealtimeNanos();
            default:
                // Any type other than 0 loses sub-millisecond precision: 5 ms reads as 5000000 ns.
                return SystemClock.elapsedRealtime() * 1000000L;
        }
    }
}
