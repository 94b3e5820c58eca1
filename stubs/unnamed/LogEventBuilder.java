package unnamed;

/**
 * Stand-in for Play billing's logged flagged event builder (not served here): builds a LogEvent.
 */
public final class LogEventBuilder extends ByteWrapper {
	public LogEventBuilder(LogEvent defaultInstance) {
		super(defaultInstance);
	}
}
