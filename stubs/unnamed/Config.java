package unnamed;

import java.util.Map;

/**
 * Stand-in for the Firebase transport's upload schedule (not served here): the upload schedule of
 * the transport: a clock and the BackendInfo values by priority (EventPriority).
 */
public final class Config {
	public final ServiceHub clock;
	public final Map backendInfos;

	public Config(ServiceHub clock, Map values) {
		this.clock = clock;
		this.backendInfos = values;
	}

	/** When an upload of the given priority is due, attempt being the tries so far. */
	public long delayFor(EventPriority priority, long minTimestamp, int attempt) {
		long timeDiff = minTimestamp - clock.now();
		BackendInfo value = (BackendInfo) backendInfos.get(priority);
		long delay = Math.max(1, attempt > 0 ? (long) Math.pow(3, attempt - 1) * value.delta : value.delta);
		return Math.min(Math.max(delay, timeDiff), value.maxAllowedDelay);
	}
}
