/*
 * A TimeoutException that records an empty stack trace instead of capturing frames.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class TimeoutWithoutTrace extends TimeoutException {
    @Override
    public final synchronized Throwable fillInStackTrace() {
        // The Throwable constructor calls this, so every instance starts with no frames.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public TimeoutWithoutTrace(String message) {
        super(message);
    }
}
