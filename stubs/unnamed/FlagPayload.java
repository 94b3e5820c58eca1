package unnamed;

/**
 * Stand-in for Play billing's logged event flags (not served here): the flags of a logged billing
 * event: whether it was for a replacement.
 */
public final class FlagPayload extends GeneratedMessage {
	private static final FlagPayload DEFAULT_INSTANCE = new FlagPayload();
	private boolean enabled_;

	static {
		GeneratedMessage.registerDefault(FlagPayload.class, DEFAULT_INSTANCE);
	}

	public static ErrorDelegate newBuilder() {
		return (ErrorDelegate) DEFAULT_INSTANCE.createBuilder();
	}

	public static void setEnabled(FlagPayload message, boolean value) {
		message.enabled_ = value;
	}

	public static FlagPayload getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new FlagPayload();
			case 4:
				return new ErrorDelegate(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
