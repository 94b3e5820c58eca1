package unnamed;

/**
 * Stand-in for Play billing's logged flagged event (not served here): a logged billing event with
 * its flags.
 */
public final class LogEvent extends GeneratedMessage {
	private static final LogEvent DEFAULT_INSTANCE = new LogEvent();
	private FlagPayload flags_;

	static {
		GeneratedMessage.registerDefault(LogEvent.class, DEFAULT_INSTANCE);
	}

	public static LogEventBuilder newBuilder() {
		return (LogEventBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static void setFlags(LogEvent message, FlagPayload value) {
		message.flags_ = value;
	}

	public FlagPayload getPayload() {
		return flags_ != null ? flags_ : FlagPayload.getDefaultInstance();
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				// The message info lists no field here, unlike generated protobuf messages, whose
				// info describes each field.
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new LogEvent();
			case 4:
				return new LogEventBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
