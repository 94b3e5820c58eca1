package unnamed;

/**
 * Stand-in for Play billing's logging message (not served here): a message of the Play libraries'
 * logging, with no field that the program sets.
 */
public final class TraceMessage extends GeneratedMessage {
	private static final TraceMessage DEFAULT_INSTANCE = new TraceMessage();

	static {
		GeneratedMessage.registerDefault(TraceMessage.class, DEFAULT_INSTANCE);
	}

	public static TraceMessage getDefaultInstance() {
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
				return new TraceMessage();
			case 4:
				return new ByteWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
