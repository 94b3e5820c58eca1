package unnamed;

import java.util.List;

/**
 * Stand-in for the Firebase transport's client metrics (not served here): what the logging client
 * reports about itself: the time window, per-source and global metrics.
 */
public final class ClientMetrics {
	public final Object window;
	public final List logSourceMetrics;
	public final Object globalMetrics;
	public final String appNamespace;

	public ClientMetrics(Object window, List logSourceMetrics, Object globalMetrics, String appNamespace) {
		this.window = window;
		this.logSourceMetrics = logSourceMetrics;
		this.globalMetrics = globalMetrics;
		this.appNamespace = appNamespace;
	}
}
