package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase transport's event record builder (not served here): builds an
 * EventRecord; transportName, payload and metadata are required.
 */
public final class EventRecordBuilder {
	public String transportName;
	public RequestWrapper payload;
	public long eventMillis;
	public long uptimeMillis;
	public Integer code;
	public Map<String, String> metadata;

	public EventRecordBuilder addMetadata(String key, String value) {
		if (metadata == null) {
			metadata = new HashMap<>();
		}
		metadata.put(key, value);
		return this;
	}

	public EventRecord build() {
		if (transportName == null || payload == null || metadata == null) {
			throw new IllegalStateException("Missing required properties: transportName payload metadata");
		}
		return new EventRecord(transportName, payload, eventMillis, uptimeMillis, code, metadata);
	}
}
