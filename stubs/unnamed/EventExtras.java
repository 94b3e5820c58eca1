package unnamed;

/**
 * Stand-in for Play billing's log record extras (not served here): extra details a billing log
 * record may carry; the program sets none of its fields.
 */
public final class EventExtras extends GeneratedMessage {
	private static final EventExtras DEFAULT_INSTANCE = new EventExtras();

	static {
		GeneratedMessage.registerDefault(EventExtras.class, DEFAULT_INSTANCE);
	}

	@Override
	public Object dynamicMethod(int method) {
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
			case 3:
				return new EventExtras();
			case 4:
				return new ByteWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
