package unnamed;

/**
 * Stand-in for Play billing's log record (not served here): one log record of the billing library:
 * the shared event message and one entry.
 */
public final class EventBatch extends GeneratedMessage {
	private static final EventBatch DEFAULT_INSTANCE = new EventBatch();
	private EventMessage event_;
	private SourceTimestamp source_;
	private EventExtras extras_;
	private LogEvent logEvent_;
	private SpanMessage metric_;
	private Object payload_;

	static {
		GeneratedMessage.registerDefault(EventBatch.class, DEFAULT_INSTANCE);
	}

	public static EventBatchBuilder newBuilder() {
		return (EventBatchBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static void setEventMessage(EventBatch message, EventMessage value) {
		message.event_ = value;
	}

	public static void setSource(EventBatch message, SourceTimestamp value) {
		message.source_ = value;
	}

	public static void setExtras(EventBatch message, EventExtras value) {
		message.extras_ = value;
	}

	public static void setEvent(EventBatch message, LogEvent value) {
		message.logEvent_ = value;
	}

	public static void setMetric(EventBatch message, SpanMessage value) {
		message.metric_ = value;
	}

	public static void setPayload(EventBatch message, Object value) {
		message.payload_ = value;
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				// Here the message info is empty, with no field objects, where Play billing's
				// generated message describes each of its fields in it.
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new EventBatch();
			case 4:
				return new EventBatchBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
