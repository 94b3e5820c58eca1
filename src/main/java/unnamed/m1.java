package unnamed;

/** The host's log: a and h for errors, c for information, e for information with a cause. */
public interface m1 {
	void a(String tag, String message, Exception exception);

	void c(String tag, String message);

	void e(String message, Throwable throwable);

	void h(String tag, String message);
}
