/*
 * Stopwatch over an injected nanosecond clock: start() records the clock reading, and toString()
 * adds any running span to the accumulated total and prints the result in the largest unit that
 * fits.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ElapsedTimer {
    public final ClockBase ticker;
    public boolean running;
    public long startedAt;
    public long accumulated;

    public ElapsedTimer(ClockBase ticker) {
        // A null ticker is rejected before any field is assigned.
        if (ticker == null) {
            Dispatcher.nullPointer("ticker");
            throw null;
        }
        this.ticker = ticker;
    }

    public final void start() {
        if (!running) {
            running = true;
            startedAt = ticker.read();
            return;
        }
        // Starting a second time reports an error instead of resetting startedAt, so the first
        // start time is kept.
        Log2.reportError("This stopwatch is already running.");
    }

    @Override
    public final String toString() {
        long elapsed;
        if (running) {
            elapsed = ticker.read() - this.startedAt + accumulated;
        } else {
            elapsed = accumulated;
        }
        long days = elapsed / 86400000000000L;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        TimeUnit chosen;
        // Picks the largest unit that holds at least one whole unit of elapsed time; below one
        // microsecond it stays in nanoseconds.
        if (days > 0L) {
            chosen = TimeUnit.DAYS;
        } else if (elapsed / 3600000000000L > 0L) {
            chosen = TimeUnit.HOURS;
        } else if (elapsed / 60000000000L > 0L) {
            chosen = TimeUnit.MINUTES;
        } else if (elapsed / 1000000000L > 0L) {
            chosen = TimeUnit.SECONDS;
        } else if (elapsed / 1000000L > 0L) {
            chosen = TimeUnit.MILLISECONDS;
        } else if (elapsed / 1000L > 0L) {
            chosen = TimeUnit.MICROSECONDS;
        } else {
            chosen = nanos;
        }
        Object[] args = new Object[1];
        // Nanoseconds per chosen unit, e.g. 1,500,000,000 ns in SECONDS is divided by 1e9 and %.4g
        // prints 1.500, giving "1.500 s"; Locale.ROOT keeps the decimal point fixed.
        double scale = nanos.convert(1L, chosen);
        Locale locale = Locale.ROOT;
        args[0] = elapsed / scale;
        String value = String.format(locale, "%.4g", args);
        String suffix;
        switch (chosen) {
            case NANOSECONDS:
                suffix = "ns";
                break;
            case MICROSECONDS:
                suffix = "\u03bcs";
                break;
            case MILLISECONDS:
                suffix = "ms";
                break;
            case SECONDS:
                suffix = "s";
                break;
            case MINUTES:
                suffix = "min";
                break;
            case HOURS:
                suffix = "h";
                break;
            case DAYS:
                suffix = "d";
                break;
            default:
                throw new AssertionError();
        }
        return StringFormat.concat(value, " ", suffix);
    }
}
