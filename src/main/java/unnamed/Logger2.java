/*
 * Logging contract of four methods, plus static helpers: throwIllegalArgument always throws
 * IllegalArgumentException, while error and fail hand the message to Log2.
 */
package unnamed;

public interface Logger2 {
    void logDebug(String tag, String message);
    void logException(String tag, String message, Exception error);
    void logInfo(String tag, String message);
    void logThrowable(String tag, Throwable e);

    static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    static void error(String message) {
        Log2.error(message);
    }

    static void fail(String message) {
        Log2.fail(message);
    }
}
