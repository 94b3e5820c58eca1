package unnamed;

public interface Logger2 {
    void logDebug(String tag, String message);
    void logException(String tag, String message, Exception error);
    void logInfo(String tag, String message);
    void logThrowable(String tag, Throwable e);
}
