package unnamed;

/**
 * Stand-in for Play billing's logged event (not served here): a billing event as the billing
 * library logs it: its type, code, duration and result details.
 */
public final class EventMessage extends GeneratedMessage {
	private static final EventMessage DEFAULT_INSTANCE = new EventMessage();
	private int eventType_;
	private BroadcastAction broadcastAction_;
	private int code_;
	private long duration_;
	private DetailsMessage details_;

	static {
		GeneratedMessage.registerDefault(EventMessage.class, DEFAULT_INSTANCE);
	}

	public static EventMessageBuilder newBuilder() {
		return (EventMessageBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static void setEventType(EventMessage message, int value) {
		message.eventType_ = value;
	}

	public static void setBroadcastAction(EventMessage message, BroadcastAction value) {
		message.broadcastAction_ = value;
	}

	public static void setCode(EventMessage message, int value) {
		message.code_ = value;
	}

	public static void setDuration(EventMessage message, long value) {
		message.duration_ = value;
	}

	public static void setDetails(EventMessage message, DetailsMessage value) {
		message.details_ = value;
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				// The info given here is empty and lists none of the five fields, unlike Play
				// billing's generated message, which lists each field.
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new EventMessage();
			case 4:
				return new EventMessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
