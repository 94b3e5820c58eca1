package unnamed;

/**
 * Stand-in for Play billing's logged result details (not served here): the result of a billing
 * call as logged: response code, sub code, message and library version.
 */
public final class DetailsMessage extends GeneratedMessage {
	private static final DetailsMessage DEFAULT_INSTANCE = new DetailsMessage();
	private int code_;
	private String message_;
	private int subCode_;
	private int responseCode_;
	private String clientVersion_;

	static {
		GeneratedMessage.registerDefault(DetailsMessage.class, DEFAULT_INSTANCE);
	}

	public static DetailsBuilder newBuilder() {
		return (DetailsBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static void setCode(DetailsMessage message, int value) {
		message.code_ = value;
	}

	public static void setMessage(DetailsMessage message, String value) {
		message.message_ = value;
	}

	public static void setSubCode(DetailsMessage message, int value) {
		message.subCode_ = value;
	}

	public static void setResponseCode(DetailsMessage message, int value) {
		message.responseCode_ = value;
	}

	public static void setClientVersion(DetailsMessage message, String value) {
		message.clientVersion_ = value;
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				// Play billing's generated message names each of its fields in this info; this one
				// gives an empty string and no field objects.
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new DetailsMessage();
			case 4:
				return new DetailsBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
