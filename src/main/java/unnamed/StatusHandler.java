package unnamed;

/** Told how installing the app's compiled profile went: a diagnostic, then a result code with its data. */
public interface StatusHandler {
	void onProfileCompressed();

	void onInstallResult(int code, Object data);
}
