package unnamed;

import java.util.List;

/**
 * Stand-in for the Firebase transport's LogSourceMetrics (not served here): metrics of one log
 * source: its name, and the counts of its events that were dropped.
 */
public final class LogSourceMetrics {
	public final String logSource;
	public final List logEventDropped;

	public LogSourceMetrics(String logSource, List logEventDropped) {
		this.logSource = logSource;
		this.logEventDropped = logEventDropped;
	}
}
