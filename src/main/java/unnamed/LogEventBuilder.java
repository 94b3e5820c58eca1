package unnamed;

/** Builds a LogEvent. */
public final class LogEventBuilder extends ByteWrapper {
	public LogEventBuilder(LogEvent defaultInstance) {
		super(defaultInstance);
	}
}
