package unnamed;

/**
 * Stand-in for Play billing's logging message (not served here): a message of the Play libraries'
 * logging, with no field that the program sets.
 */
public final class NestedMessage extends GeneratedMessage {
	private static final NestedMessage DEFAULT_INSTANCE = new NestedMessage();

	static {
		GeneratedMessage.registerDefault(NestedMessage.class, DEFAULT_INSTANCE);
	}

	public static NestedMessage getDefaultInstance() {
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
				return new NestedMessage();
			case 4:
				return new ByteWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
