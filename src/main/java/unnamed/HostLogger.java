package unnamed;

/** The host's log: error for errors, log for information (with a cause when one is given). */
public interface HostLogger {
	void error(String tag, String message, Exception exception);

	void log(String tag, String message);

	void log(String message, Throwable throwable);

	void error(String tag, String message);
}
