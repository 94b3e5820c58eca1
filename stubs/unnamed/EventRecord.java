package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase transport event (not served here): the transport's name, the encoded
 * payload, when it happened (wall clock and uptime), an optional code and string metadata.
 */
public final class EventRecord {
	public final String transportName;
	public final RequestWrapper payload;
	public final long eventMillis;
	public final long uptimeMillis;
	public final Integer code;
	public final Map<String, String> metadata;

	public EventRecord(String transportName, RequestWrapper payload, long eventMillis, long uptimeMillis, Integer code, Map<String, String> metadata) {
		this.transportName = transportName;
		this.payload = payload;
		this.eventMillis = eventMillis;
		this.uptimeMillis = uptimeMillis;
		this.code = code;
		this.metadata = metadata;
	}

	public EventRecordBuilder toBuilder() {
		EventRecordBuilder builder = new EventRecordBuilder();
		builder.transportName = transportName;
		builder.payload = payload;
		builder.eventMillis = eventMillis;
		builder.uptimeMillis = uptimeMillis;
		builder.code = code;
		builder.metadata = new HashMap<>(metadata);
		return builder;
	}
}
