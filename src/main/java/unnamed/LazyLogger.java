package unnamed;

import java.util.logging.Logger;

/** Creates the named {@link Logger} on first use. */
public final class LazyLogger {

    public final SerialLock mutex = new SerialLock();
    public final String loggerName;

    // Guarded by mutex whenever we are about to write to it; volatile when read without lock.
    public volatile Logger logger;

    public LazyLogger(Class loggerClass) {
        this.loggerName = loggerClass.getName();
    }

    public final Logger getLogger() {
        var result = logger;
        if (result != null) {
            return result;
        }

        synchronized (mutex) {
            result = logger;
            if (result == null) {
                logger = result = Logger.getLogger(loggerName);
            }
        }
        return result;
    }
}
